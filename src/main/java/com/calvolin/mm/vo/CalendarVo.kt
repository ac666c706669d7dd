package com.calvolin.mm.vo

class CalendarVo : BaseVo() {
    /**
     * Id of the news item this entry was added from.
     */
    var nid: Int? = null
    var title: String? = null
    var notifyname: String? = null
    var endTime: Long? = null
    var isSelect = false
}
