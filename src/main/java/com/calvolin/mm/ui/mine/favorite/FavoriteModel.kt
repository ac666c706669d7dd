/*
 * Fetches one page of favorites from the user API and publishes it through collectList, which
 * FavoritePresenter observes.
 */
package com.calvolin.mm.ui.mine.favorite

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo

class FavoriteModel : BaseModel() {
    val collectList = MutableLiveData<PageVo<AdapterItemVo>>()
    fun collects(page: Int, size: Int, param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java).favorite(page, size, param).compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                    override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                        // postValue lets the network callback deliver on the main thread. Only
                        // success posts, so other outcomes leave collectList unchanged.
                        collectList.postValue(data.data)
                    }
                })
    }
}
