/*
 * Loads dry content in three independent requests against API.IDry: the category tabs, a single
 * DryVo by id, and a page of adapter items. Each posts to its own LiveData, and because postValue
 * may be called from any thread, the success callbacks do not need to run on the main thread.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.DryVo
import com.calvolin.mm.vo.TabVo

class DryModel : BaseModel() {

    var types = MutableLiveData<List<TabVo>>()

    var dry = MutableLiveData<DryVo>()

    var dryList = MutableLiveData<PageVo<AdapterItemVo>>()

    fun secondTabs() {
        retrofit.create(API.IDry::class.java).types()
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<TabVo>>>() {
                override fun success(data: ObjectRes<PageVo<TabVo>>) {
                    // Unwraps the page to its items list; posts null when data.data is null.
                    types.postValue(data.data?.items)
                }
            })
    }

    fun detail(dryId: Int) {
        retrofit.create(API.IDry::class.java).detail(dryId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<DryVo>>() {
                override fun success(data: ObjectRes<DryVo>) {
                    dry.postValue(data.data)
                }
            })
    }

    /**
     * page and size go to the service as given; param carries any extra arguments.
     */
    fun dryList(page: Int, size: Int, param: Map<String, Any>) {
        retrofit.create(API.IDry::class.java).dryList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    dryList.postValue(data.data)
                }
            })
    }
}
