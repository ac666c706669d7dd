/*
 * Contract a news detail screen implements to supply its news id and receive the article,
 * recommendations and focus confirmation.
 */
package com.calvolin.mm.ui.home.news.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.NewsVo

interface DetailView : IView {
    fun newsId(): Int
    fun focusSuccess()
    fun renderRecommendTribune(list: List<AdapterItemVo>)
    fun renderRecommendNews(list: List<AdapterItemVo>)
    fun render(newsVo: NewsVo)
}
