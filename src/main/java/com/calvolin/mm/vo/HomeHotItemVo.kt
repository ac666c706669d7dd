package com.calvolin.mm.vo

class HomeHotItemVo : BaseVo() {
    /**
     * A NewsType value; it picks the row layout.
     */
    var type = 0
    var title: String? = null
    var content: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var tag: String? = null
    var notifyname: String? = null
    var viscount = 0
    var cltcount = 0
}
