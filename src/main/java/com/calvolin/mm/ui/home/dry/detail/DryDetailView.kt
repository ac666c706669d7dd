/*
 * Contract the presenter uses to read the id and deliver details.
 */
package com.calvolin.mm.ui.home.dry.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.DryVo

interface DryDetailView : IView {

    fun dryId(): Int

    fun render(detail: DryVo)
}
