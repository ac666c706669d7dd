package com.calvolin.mm.vo

class MessageVo : BaseVo() {
    var title: String? = null
    var content: String? = null
    var ctime: String? = null
    var read = false
    /**
     * 1 system message, 2 reply, as in ISystem.unreadNum.
     */
    var type = 0
}
