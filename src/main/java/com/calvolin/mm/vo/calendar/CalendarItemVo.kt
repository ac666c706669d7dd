/*
 * Serializable calendar entry whose data fields are nullable, plus a local selection flag.
 */
package com.calvolin.mm.vo.calendar

import java.io.Serializable

class CalendarItemVo : Serializable {
    var calendarId: Int? = null
    var days: Int? = null
    var endDate: Long? = null
    var endWeek: String? = null
    var endYMD: String? = null
    var id: Int? = null
    var informationId: Int? = null
    var noticeName: String? = null
    var title: String? = null

    /**
     * Non-null and false by default, unlike the nullable fields above.
     */
    var isSelect: Boolean = false
}
