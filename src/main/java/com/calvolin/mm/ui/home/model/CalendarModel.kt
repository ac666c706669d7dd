/*
 * Backs the calendar list: calendarList posts a fetched page to its LiveData, and del and patch
 * both report completion through the single delResult field. Each method creates the API.ICalendar
 * service and writes only in the success callback.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.CalendarVo

class CalendarModel : BaseModel() {

    var calendarList: MutableLiveData<PageVo<CalendarVo>> = MutableLiveData()

    var delResult: MutableLiveData<Boolean> = MutableLiveData()

    fun calendarList(page: Int, size: Int, param: Map<String, Any>) {
        retrofit.create(API.ICalendar::class.java).calendarList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<CalendarVo>>>() {
                override fun success(data: ObjectRes<PageVo<CalendarVo>>) {
                    calendarList.postValue(data.data)
                }
            })
    }

    fun del(id: Int) {
        retrofit.create(API.ICalendar::class.java).del(id)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    // Only true is ever posted here and by patch, so an observer learns that some
                    // removal finished but not which one.
                    delResult.postValue(true)
                }
            })
    }

    /**
     * ids arrives as one string and is passed to the service unchanged.
     */
    fun patch(ids: String) {
        retrofit.create(API.ICalendar::class.java).patch(ids)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    delResult.postValue(true)
                }
            })
    }
}
