/*
 * Fetches the energy task page from API.ISystem.energyTask through Retrofit and publishes it in
 * the energyList LiveData for observers such as EnergyPresenter.
 */
package com.calvolin.mm.ui.mine.energy

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.EnergyVo

class EnergyModel : BaseModel(){

    var energyList : MutableLiveData<PageVo<EnergyVo>> = MutableLiveData()

    fun energyList(){
        retrofit.create(API.ISystem::class.java)
            .energyTask()
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<EnergyVo>>>() {
                override fun success(data: ObjectRes<PageVo<EnergyVo>>) {
                    // postValue can be called from any thread and delivers the page to observers
                    // on the main thread.
                    energyList.postValue(data.data)
                }
            })
    }
}
