/*
 * Receives the loaded service record so the screen can show it.
 */
package com.calvolin.mm.ui.service.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.ServiceVo

interface ServiceDetailView : IView {
    fun render(serviceVo: ServiceVo)
}
