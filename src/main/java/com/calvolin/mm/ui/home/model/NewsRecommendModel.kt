/*
 * Fetches a page of items recommended for one news article through API.IRecommend and posts it to
 * recommendData once the request succeeds.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo

class NewsRecommendModel : BaseModel() {

    val recommendData = MutableLiveData<PageVo<AdapterItemVo>>()

    /**
     * newsId selects the article and the query map is forwarded as given. Each response replaces
     * the previous page.
     */
    fun recommendNews(newsId: Int, query: Map<String, Any>) {
        retrofit
            .create(API.IRecommend::class.java)
            .news(newsId, query)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    recommendData.postValue(data.data)
                }
            })
    }

}
