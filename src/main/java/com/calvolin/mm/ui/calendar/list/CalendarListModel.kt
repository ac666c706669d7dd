/*
 * Fetches calendar items for the list view, either for a whole month or for a single day, and
 * publishes them on one shared LiveData. Both queries write to the same mData, so observers cannot
 * tell which query produced the list they get.
 */
package com.calvolin.mm.ui.calendar.list

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ArrayRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.calendar.CalendarModel
import com.calvolin.mm.vo.calendar.CalendarItemVo

class CalendarListModel :CalendarModel() {

    /**
     * If a month query and a day query overlap, whichever response arrives last replaces the
     * other.
     */
    var mData =MutableLiveData<List<CalendarItemVo>>()

    fun yearAndMonth(yearAndMonth: String){
        retrofit.create(API.ICalendar::class.java)
            .yearAndMonth(yearAndMonth)
            .compose(transformer())
            .subscribe(object :BaseObserver<ArrayRes<CalendarItemVo>>(){
                override fun success(data: ArrayRes<CalendarItemVo>) {
                    mData.postValue(data.obj)
                }
            })
    }

    /**
     * Same flow as yearAndMonth; only the API method and the key string passed to it differ.
     */
    fun yearMonthAndDay(yearMonthAndDay :String){
        retrofit.create(API.ICalendar::class.java)
            .yearMonthAndDay(yearMonthAndDay)
            .compose(transformer())
            .subscribe(object :BaseObserver<ArrayRes<CalendarItemVo>>(){
                override fun success(data: ArrayRes<CalendarItemVo>) {
                    mData.postValue(data.obj)
                }
            })
    }

}
