/*
 * Adds a paged ability list request on top of SchoolModel and inherits its members. abilityList
 * calls the tribuneList endpoint of API.IAbility and posts the page to abilityListData on success.
 */
package com.calvolin.mm.ui.home.ability

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.school.SchoolModel
import com.calvolin.mm.vo.ability.AbilityVo

class AbilityModel : SchoolModel() {

    var abilityListData = MutableLiveData<PageVo<AbilityVo>>()

    fun abilityList(param: Map<String, Any>) {
        retrofit.create(API.IAbility::class.java)
                .tribuneList(param)
                .compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<PageVo<AbilityVo>>>() {
                    // Only this success callback posts, so abilityListData keeps its last page
                    // until a newer one arrives.
                    override fun success(data: ObjectRes<PageVo<AbilityVo>>) {
                        abilityListData.postValue(data.obj)
                    }

                })
    }

}
