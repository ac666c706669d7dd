/*
 * Contract through which SearchPresenter reads the query and pushes result pages back.
 */
package com.calvolin.mm.ui.search

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo

interface SearchView: IView {
    fun renderNews(refresh: Boolean, hasNext: Boolean, list: MutableList<AdapterItemVo>)
    fun keyword(): String
    fun type(): Int
}
