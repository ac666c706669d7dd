/*
 * Callbacks PostPresenter uses to deliver pages and delete outcomes to the screen.
 */
package com.calvolin.mm.ui.mine.post

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.TribuneVo

interface PostView : IView {
    fun render(refresh: Boolean, hasNext: Boolean, list: List<TribuneVo>)
    fun delResult(result: Boolean)
}
