/*
 * Fetches a filtered page of news items, one news article by id and a list of years over the
 * Retrofit API.INEWS service. Each method sends one request and, on success, posts the payload
 * unchanged to newsList, newsDetail or yearsData. The class is open, so subclasses inherit these
 * fields and methods.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ArrayRes
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.NewsVo
import com.calvolin.mm.vo.YearsVo

open class NewsModel : BaseModel() {

    var newsList = MutableLiveData<PageVo<AdapterItemVo>>()
    var newsDetail = MutableLiveData<NewsVo>()
    val yearsData = MutableLiveData<List<YearsVo>>()

    /**
     * The param map is forwarded together with page and size. The result replaces any earlier page
     * in newsList rather than being appended to it.
     */
    fun newsList(page: Int, size: Int, param: HashMap<String, Any>) {
        retrofit
            .create(API.INEWS::class.java)
            .newsList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    newsList.postValue(data.data)
                }

            })
    }

    fun news(nid: Int) {
        retrofit
            .create(API.INEWS::class.java)
            .detail(nid)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<NewsVo>>() {
                override fun success(data: ObjectRes<NewsVo>) {
                    newsDetail.postValue(data.data)
                }

            })
    }

    fun years() {
        retrofit
            .create(API.INEWS::class.java)
            .years()
            .compose(transformer())
            .subscribe(object : BaseObserver<ArrayRes<YearsVo>>() {
                override fun success(data: ArrayRes<YearsVo>) {
                    // years() reads an ArrayRes rather than an ObjectRes, so data here is a List
                    // that is posted directly, with no page wrapper.
                    yearsData.postValue(data.data)
                }

            })
    }
}
