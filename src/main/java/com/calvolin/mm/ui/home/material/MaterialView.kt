/*
 * Receives each page of material rows and whether more may follow.
 */
package com.calvolin.mm.ui.home.material

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo

interface MaterialView :IView {
    fun render(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>)
}
