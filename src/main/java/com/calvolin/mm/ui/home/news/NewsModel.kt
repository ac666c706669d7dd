package com.calvolin.mm.ui.home.news

import com.calvolin.mm.base.BaseModel

/**
 * description ： 资讯
 */
class NewsModel : BaseModel() {
}
