/*
 * Base model for the calendar screens: it deletes calendar entries through the calendar API and
 * reports success on a LiveData that subclasses inherit alongside their own list data.
 */
package com.calvolin.mm.ui.calendar

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel

open class CalendarModel :BaseModel() {
    var deleteResult =MutableLiveData<Boolean>()


    /**
     * Only a successful response posts anything, and it always posts true; nothing here posts
     * false, so observers see no change on failure.
     */
    fun detete(param: Map<String, Any>) {
        retrofit.create(API.ICalendar::class.java)
            .delete(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    deleteResult.postValue(true)
                }
            })
    }
}
