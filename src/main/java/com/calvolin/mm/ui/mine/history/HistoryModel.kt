/*
 * Fetches one page of history from the user API and publishes its payload through the historyList
 * LiveData, which the presenter observes. Only the success callback posts a value.
 */
package com.calvolin.mm.ui.mine.history

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo

class HistoryModel : BaseModel() {

    /**
     * Each successful page replaces the previous value, so observers receive single pages, not an
     * accumulated list.
     */
    var historyList = MutableLiveData<PageVo<AdapterItemVo>>()

    fun historyList(page: Int, size: Int, param: Map<String, Any?>) {
        retrofit.create(API.IUser::class.java)
            .history(page, size, param as Map<String, Any>)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    historyList.postValue(data.data)
                }


            })
    }


}
