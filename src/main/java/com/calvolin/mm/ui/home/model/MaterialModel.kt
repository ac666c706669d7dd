/*
 * Fetches a material's detail by id and a filtered page of material list items over the Retrofit
 * API.IMaterial service. Each method builds the service, sends one request through transformer(),
 * and on success posts the unchanged payload to material or materialList, so the two calls are
 * independent of each other.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.MaterialVo

class MaterialModel : BaseModel() {

    var material = MutableLiveData<MaterialVo>()
    var materialList = MutableLiveData<PageVo<AdapterItemVo>>()

    fun material(id: Int) {
        retrofit
            .create(API.IMaterial::class.java)
            .detail(id)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<MaterialVo>>() {
                override fun success(data: ObjectRes<MaterialVo>) {
                    material.postValue(data.data)
                }

            })
    }

    /**
     * The result is a page of AdapterItemVo, the same item type that the news, lecture and search
     * lists post.
     */
    fun materialList(page: Int, size: Int, param: HashMap<String, Any>) {
        retrofit
            .create(API.IMaterial::class.java)
            .list(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    materialList.postValue(data.data)
                }

            })
    }

}
