/*
 * Fetches paged calendar entries and deletes entries through CalendarModel. It hands the results
 * to the view through LiveData observers that init registers with mView.mAtc() as the lifecycle
 * owner. loadData records the refresh flag that the list observer reads when the result arrives.
 */
package com.calvolin.mm.ui.calendar.list

import androidx.lifecycle.Observer

import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.home.model.CalendarModel
import com.calvolin.mm.vo.CalendarVo

class CalendarListPresenter(var mView: CalendarListView) : BasePresenter() {
    private val model: CalendarModel = createModel(CalendarModel::class.java)
    private var pageNum = 1
    private var pageSize = 20
    private var refresh = false

    init {
        model.calendarList.observe(mView.mAtc(), object : Observer<PageVo<CalendarVo>> {
            override fun onChanged(vo: PageVo<CalendarVo>?) {
                if (vo != null && vo.items != null) {
                    // The next page follows the returned page, and a full page counts as having
                    // more. For example, 20 items on page 1 give pageNum 2 and hasNext true, while
                    // 7 items give hasNext false.
                    pageNum = vo.page + 1
                    mView.render(refresh, vo.items!!.size == pageSize, vo.items!!)
                }
            }
        })
        model.delResult.observe(mView.mAtc(), object : Observer<Boolean?> {
            override fun onChanged(result: Boolean?) {
                mView.deleteSuccess()
            }
        })
    }

    fun loadData(refresh: Boolean, time: Long, endTime: Long) {
        this.refresh = refresh
        if (refresh) {
            // A refresh always restarts from page 1; otherwise the page left by the last result is
            // requested.
            pageNum = 1
        }
        val params: MutableMap<String, Long> = HashMap()
        params["time"] = time
        params["endTime"] = endTime
        model.calendarList(pageNum, pageSize, params)
    }

    fun delete(id: Int) {
        model.del(id)
    }
}
