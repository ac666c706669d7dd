/*
 * Avatar URL and nickname of one voting user, both non-null and empty by default.
 */
package com.calvolin.mm.vo

class VoteAnswerUserItemVo : BaseVo() {
    /**
     * 用户头像Url
     */
    var avatar: String = ""

    /**
     * 用户昵称
     */
    var nickname: String = ""
}
