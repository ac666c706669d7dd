/*
 * Base for the app's view models: each request method makes a service proxy from retrofit, moves
 * the call off the main thread with transformer, and subscribes a BaseObserver whose success posts
 * to one of the LiveData fields. Presenters observe those fields, so results reach a screen only
 * through them and never as return values. Subclasses add their own calls and LiveData on top of
 * this one client. collect and removeCollect share collectResult, so observers tell them apart by
 * the posted value.
 */
package com.calvolin.mm.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.interceptor.CacheInterceptor
import com.calvolin.mm.api.interceptor.HeaderInterceptor
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each model builds its client on AppKeys.HOST as it stands when the model is created; every request
 * passes HeaderInterceptor, then CacheInterceptor. Also holds the banner, subject, collect and calendar
 * calls that many screens share.
 */
open class BaseModel : ViewModel() {

    /**
     * Gson parses each body into the response classes and the RxJava2 adapter makes service
     * methods return Observables, which transformer and BaseObserver then consume.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(AppKeys.HOST)
        .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(CacheInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    val bannerList: MutableLiveData<MutableList<BannerVo>> = MutableLiveData()
    val subjectData: MutableLiveData<MutableList<TabVo>> = MutableLiveData()

    /**
     * true after a collect, false after a removal.
     */
    val collectResult: MutableLiveData<Boolean> = MutableLiveData()
    val addCalendarResult: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Requests run on the io scheduler and results arrive on the main thread.
     */
    fun <T> transformer(): ObservableTransformer<T, T> {
        return ObservableTransformer<T, T> { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
    }

    fun banners(type: Int) {
        // A new service proxy is made for every call; the subscription is not kept, so it cannot
        // be cancelled from here.
        retrofit.create(API.ISystem::class.java).banners(type)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<BannerVo>>>() {
                override fun success(data: ObjectRes<PageVo<BannerVo>>) {
                    // Posts the page's items, or null when the body has no data or the page has no
                    // items; observers must accept null.
                    bannerList.postValue(data.data?.items)
                }
            })
    }

    fun subject(type: Int) {
        retrofit.create(API.ISystem::class.java).categories(type)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<TabVo>>>() {
                override fun success(data: ObjectRes<PageVo<TabVo>>) {
                    // Same path as banners: the items of the returned page, or null when data or
                    // items are missing.
                    subjectData.postValue(data.data?.items)
                }
            })
    }

    fun collect(param: Map<String, Any>) {
        retrofit.create(API.ICollect::class.java).add(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    collectResult.postValue(true)
                }
            })
    }

    /**
     * The response body is ignored on both collect and remove; only which call succeeded is passed
     * on.
     */
    fun removeCollect(param: Map<String, Any>) {
        retrofit.create(API.ICollect::class.java).del(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    collectResult.postValue(false)
                }
            })
    }

    fun addCalendar(param: Map<String, Any>) {
        retrofit.create(API.ICalendar::class.java).add(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    // Only true is ever posted here, so an observer sees a change only when an add
                    // succeeds.
                    addCalendarResult.postValue(true)
                }
            })
    }
}
