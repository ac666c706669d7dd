/*
 * Receives each loaded history page from the presenter.
 */
package com.calvolin.mm.ui.mine.history

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo

interface HistoryView : IView {
    fun render(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>)
}
