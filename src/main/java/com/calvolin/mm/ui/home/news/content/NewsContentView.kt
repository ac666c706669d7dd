/*
 * Lets the content presenter deliver pages and follow results and read the isNew and year filters.
 */
package com.calvolin.mm.ui.home.news.content

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo

interface NewsContentView : IView {
    fun renderNews(isRefresh: Boolean, hasMore: Boolean, list: MutableList<AdapterItemVo>)

    fun focusSuccess()

    fun isNews(): Int

    fun year(): String
}
