/*
 * Callbacks the calendar presenter uses to deliver pages, confirm deletes and fetch ids.
 */
package com.calvolin.mm.ui.calendar.card

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.CalendarVo

interface CalendarCardView : IView {
    fun render(refresh: Boolean, hasNext: Boolean, list: List<CalendarVo>)
    fun deleteSuccess()
    fun deleteIds():List<String>
}
