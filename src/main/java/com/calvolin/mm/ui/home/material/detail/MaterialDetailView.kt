/*
 * What the presenter needs from its screen: the id to fetch and a place to deliver the result.
 */
package com.calvolin.mm.ui.home.material.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.MaterialVo

interface MaterialDetailView : IView {

    fun materialId(): Int

    fun render(data: MaterialVo)

}
