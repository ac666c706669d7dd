/*
 * Adds non-null sender, recipient, avatar, time and content strings plus a send flag to BaseVo.
 */
package com.calvolin.mm.vo

class PrivateMessageVo : BaseVo() {
    var fromUser = ""
    var fromUserAvatar = ""
    var toUser=""
    var toUserAvatar=""
    var ctime = ""
    var send = false
    var content = ""
}
