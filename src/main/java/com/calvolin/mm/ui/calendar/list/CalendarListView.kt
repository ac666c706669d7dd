/*
 * Callbacks the presenter uses to hand the fragment its loaded entries and the completion of a
 * delete.
 */
package com.calvolin.mm.ui.calendar.list

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.CalendarVo

interface CalendarListView : IView {
    fun render(refresh: Boolean, hasNext: Boolean, list: MutableList<CalendarVo>)
    fun deleteSuccess()
}
