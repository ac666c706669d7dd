/*
 * Loads the home screen's data over a Retrofit API.IHome service and hands each result to the UI
 * through its own MutableLiveData field. Every method follows one path: it builds the service,
 * sends one request, applies transformer(), and in the observer's success callback posts the
 * response's data payload unchanged to the matching field. The methods share no state besides
 * these fields and need no call order. Callers observe a field and then trigger the matching
 * request, and a later response replaces the earlier value.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ArrayRes
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.HomeHotItemVo
import com.calvolin.mm.vo.HomeNotifyVo
import com.calvolin.mm.vo.HomeRecommendVo
import com.calvolin.mm.vo.UserSignVo

class HomeModel : BaseModel() {

    val notifyData = MutableLiveData<PageVo<HomeNotifyVo>>()
    val homeRecommendData = MutableLiveData<List<HomeRecommendVo>>()
    /**
     * Unlike the two fields above, this field and the ones after it are var. Assigning a new
     * MutableLiveData to one would leave observers of the old instance without further updates.
     */
    var homeHotListData = MutableLiveData<List<HomeHotItemVo>>()
    var todaySign = MutableLiveData<Boolean>()
    var signData = MutableLiveData<Int>()
    var signDetail = MutableLiveData<UserSignVo>()

    fun notification(page: Int) {
        retrofit
            .create(API.IHome::class.java)
            .notification(page)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<HomeNotifyVo>>>() {
                override fun success(data: ObjectRes<PageVo<HomeNotifyVo>>) {
                    // postValue may be called off the main thread. If several responses arrive
                    // before the main thread runs, observers see only the last one.
                    notifyData.postValue(data.data)
                }

            })
    }

    fun recommend() {
        retrofit
            .create(API.IHome::class.java)
            .recommend()
            .compose(transformer())
            .subscribe(object : BaseObserver<ArrayRes<HomeRecommendVo>>() {
                override fun success(data: ArrayRes<HomeRecommendVo>) {
                    homeRecommendData.postValue(data.data)
                }

            })
    }

    fun hotList(page: Int, size: Int) {
        retrofit
            .create(API.IHome::class.java)
            .hotList(page, size)
            .compose(transformer())
            .subscribe(object : BaseObserver<ArrayRes<HomeHotItemVo>>() {
                override fun success(data: ArrayRes<HomeHotItemVo>) {
                    homeHotListData.postValue(data.data)
                }

            })
    }

    fun todaySign() {
        retrofit
            .create(API.IHome::class.java)
            .todaySign()
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Boolean>>() {
                override fun success(data: ObjectRes<Boolean>) {
                    // The qualifier picks the property, because the method that encloses this
                    // callback has the same name.
                    this@HomeModel.todaySign.postValue(data.data)
                }
            })
    }

    fun sign() {
        retrofit
            .create(API.IHome::class.java)
            .sign()
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Int>>() {
                override fun success(data: ObjectRes<Int>) {
                    signData.postValue(data.data)
                }

            })
    }

    fun signDetail() {
        retrofit
            .create(API.IHome::class.java)
            .signDetail()
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<UserSignVo>>() {
                override fun success(data: ObjectRes<UserSignVo>) {
                    signDetail.postValue(data.data)
                }
            })
    }
}
