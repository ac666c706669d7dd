/*
 * Receives one page of labels, whether it replaces the list, and whether more remain.
 */
package com.calvolin.mm.ui.home.notification

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.NotifyLabelVo

interface NotificationLabelView : IView {

    fun render(refresh: Boolean, haveMore: Boolean, list: List<NotifyLabelVo>)
}
