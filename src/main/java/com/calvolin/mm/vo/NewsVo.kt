/*
 * Extends BaseNewsVo with source details, a notify name, calendar flags and an end time.
 */
package com.calvolin.mm.vo

class NewsVo : BaseNewsVo() {
    var focusSource = 0
    var source: String?=null
    var sourceName: String?=null
    var sourceCover: String?=null

    var notifyname: String? = null

    var calendar: Boolean = false
    var canAddCalendar: Boolean = false
    var endTime = 0L
}
