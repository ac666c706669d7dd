/*
 * Holds the ability screens' data in three LiveData fields and fills each one from a matching
 * API.IAbility request: a detail by id, the category tabs, and a page of list items. Callers
 * observe a field, then call its method. Each call builds the service with retrofit.create and
 * writes only from the success callback, so a failed request leaves the field's previous value in
 * place.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.school.SchoolModel
import com.calvolin.mm.vo.AbilityVo
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.TabVo

class AbilityModel : SchoolModel() {

    var ability = MutableLiveData<AbilityVo>()

    var abilityCate = MutableLiveData<MutableList<TabVo>>()

    var abilityList = MutableLiveData<PageVo<AdapterItemVo>>()

    fun ability(aid: Int) {
        retrofit.create(API.IAbility::class.java).detail(aid)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<AbilityVo>>() {
                override fun success(data: ObjectRes<AbilityVo>) {
                    ability.postValue(data.data)
                }
            })
    }

    fun abilityCate() {
        retrofit.create(API.IAbility::class.java).abilityCategory()
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<TabVo>>>() {
                override fun success(data: ObjectRes<PageVo<TabVo>>) {
                    // Only the page's items are kept; if data.data is null, null is posted and
                    // observers receive it.
                    abilityCate.postValue(data.data?.items)
                }
            })
    }

    fun abilityList(page: Int, size: Int, param: Map<String, Any>) {
        retrofit.create(API.IAbility::class.java).abilityList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    abilityList.postValue(data.data)
                }
            })
    }
}
