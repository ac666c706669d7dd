/*
 * Loads tribune data from the API and publishes the results through LiveData fields. Each request
 * method builds the ITribune Retrofit service, runs the call through transformer(), and subscribes
 * with a BaseObserver. That observer's success override posts the response's data into one field,
 * where presenters observing it pick it up. The fields are the only shared state, and the calls
 * may be made in any order; a later response simply overwrites the earlier value.
 */
package com.calvolin.mm.ui.tribune

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.TribuneVo

class TribuneModel : SystemModel() {
    var tribune = MutableLiveData<TribuneVo>()
    var tribuneList = MutableLiveData<PageVo<AdapterItemVo>>()
    var mineTribuneList = MutableLiveData<PageVo<TribuneVo>>()
    var replyTribuneList = MutableLiveData<PageVo<TribuneVo>>()
    /**
     * Only true is ever posted, and only on a successful delete; nothing here posts false.
     */
    var delTribuneResult = MutableLiveData<Boolean>()

    fun tribunes(tid: Int, query: Map<String, Any>) {
        retrofit.create(API.ITribune::class.java)
            .detail(tid, query)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<TribuneVo>>() {
                override fun success(data: ObjectRes<TribuneVo>) {
                    // postValue can be called from any thread, but if several posts arrive before
                    // the main thread runs, observers receive only the latest value.
                    tribune.postValue(data.data)
                }
            })
    }

    fun tribuneList(page: Int, size: Int, param: HashMap<String, Any>) {
        retrofit.create(API.ITribune::class.java)
            .list(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    // data.data is posted as it is, including null, so observers must check it
                    // before use.
                    tribuneList.postValue(data.data)
                }
            })
    }

    fun mineTribuneList(page: Int, size: Int, param: HashMap<String, Any>) {
        retrofit.create(API.ITribune::class.java)
            .mineList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<TribuneVo>>>() {
                override fun success(data: ObjectRes<PageVo<TribuneVo>>) {
                    mineTribuneList.postValue(data.data)
                }
            })
    }

    fun replyTribuneList(page: Int, size: Int, param: HashMap<String, Any>) {
        retrofit.create(API.ITribune::class.java)
            .replyList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<TribuneVo>>>() {
                override fun success(data: ObjectRes<PageVo<TribuneVo>>) {
                    replyTribuneList.postValue(data.data)
                }
            })
    }

    fun delTribune(id: Int) {
        retrofit.create(API.ITribune::class.java)
            .del(id)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    delTribuneResult.postValue(true)
                }
            })
    }
}
