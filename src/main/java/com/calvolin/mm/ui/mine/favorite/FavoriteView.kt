/*
 * Contract through which FavoritePresenter hands a page and its paging state to the screen.
 */
package com.calvolin.mm.ui.mine.favorite

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo

interface FavoriteView : IView {
    fun render(refresh:Boolean,hasNext:Boolean,list: MutableList<AdapterItemVo>)
}
