/*
 * Lets the presenter read the item id and hand back loaded news.
 */
package com.calvolin.mm.ui.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.NewsVo

interface DetailView :IView{

    fun informationId() :Int

    fun render(newsVo :NewsVo)

}
