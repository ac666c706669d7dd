/*
 * Runs a paged search through the Retrofit API.ISearch service and posts each successful page to
 * searchResult for the UI to observe.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo

class SearchModel : BaseModel(){

    var searchResult = MutableLiveData<PageVo<AdapterItemVo>>()

    /**
     * Each call posts a whole page that replaces whatever searchResult held, so callers that show
     * several pages must keep the earlier ones themselves.
     */
    fun search(page: Int, size: Int, param: HashMap<String, Any>) {
        retrofit
            .create(API.ISearch::class.java)
            .search(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    searchResult.postValue(data.data)
                }

            })
    }
}
