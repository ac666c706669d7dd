/*
 * Fetches home news pages and adds items to a calendar over Retrofit, then publishes the results
 * through LiveData fields that a view layer observes. Each method builds a service from the
 * inherited retrofit, applies transformer() and subscribes with a BaseObserver whose success
 * callback posts to a field.
 */
package com.calvolin.mm.ui.home

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.home.NewsDataVo

class HomeModel : BaseModel() {

    /**
     * Both news and focus post here, so an observer sees whichever response was posted last and
     * cannot tell which request produced it.
     */
    var homeData = MutableLiveData<PageVo<NewsDataVo>>()

    var addCalendarResult = MutableLiveData<Boolean>()

    fun news(param: HashMap<String, Any>) {
        retrofit.create(API.INEWS::class.java)
                .homeNews(param)
                .compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<PageVo<NewsDataVo>>>() {
                    override fun success(data: ObjectRes<PageVo<NewsDataVo>>) {
                        homeData.postValue(data.obj)
                    }

                })
    }

    fun focus(param: HashMap<String, Any>) {
        retrofit.create(API.INEWS::class.java)
                .mineFocus(param)
                .compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<PageVo<NewsDataVo>>>() {
                    override fun success(data: ObjectRes<PageVo<NewsDataVo>>) {
                        homeData.postValue(data.obj)
                    }
                })

    }

    fun addCalendar(param: Map<String, Any>) {
        retrofit.create(API.INEWS::class.java)
                .addCalendar(param)
                .compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<Any>>() {

                    // Only the success path posts, and it posts true without reading the response
                    // body.
                    override fun success(data: ObjectRes<Any>) {
                        addCalendarResult.postValue(true)
                    }

                })
    }

}
