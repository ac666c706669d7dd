/*
 * Loads one page of calendar items for the card view and publishes the page object; it inherits
 * the delete call and deleteResult from CalendarModel.
 */
package com.calvolin.mm.ui.calendar.card

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.calendar.CalendarModel
import com.calvolin.mm.vo.calendar.CalendarItemVo

class CalendarCardModel :CalendarModel(){

    /**
     * Holds the whole PageVo rather than a bare list, so observers get the items together with the
     * page data.
     */
    var calendarData = MutableLiveData<PageVo<CalendarItemVo>>()

    fun calendarList(param :Map<String,Any>){
        retrofit.create(API.ICalendar::class.java)
            .calendarList(param)
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<PageVo<CalendarItemVo>>> (){
                override fun success(data: ObjectRes<PageVo<CalendarItemVo>>) {
                    // postValue is used because the callback may run off the main thread;
                    // observers get the latest value on the main thread.
                    calendarData.postValue(data.obj)
                }
            })
    }
}
