/*
 * Pages and deletes calendar cards through CalendarModel, observing its LiveData against
 * mView.mAtc() and forwarding results to the view.
 */
package com.calvolin.mm.ui.calendar.card

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.home.model.CalendarModel

class CalendarPresenter(var mView: CalendarCardView) : BasePresenter() {
    private val model = createModel(CalendarModel::class.java)
    private var pageNum = 1
    private var pageSize = 20
    /**
     * Set by load and read when the page arrives, telling render whether to replace or append.
     */
    private var refresh = false

    init {
        model.calendarList.observe(mView.mAtc(), Observer {
            it?.let {
                if (it.items != null) {
                    // Continues after the returned page; a full page means more may exist, e.g. 20
                    // items on page 1 give pageNum 2 and hasNext true.
                    pageNum = it.page + 1
                    this.mView.render(refresh, it.items!!.size == pageSize, it.items!!)
                }
            }
        })
        model.delResult.observe(mView.mAtc(), Observer {
            this.mView.deleteSuccess()
        })
    }

    fun load(refresh: Boolean) {
        this.refresh = refresh
        val params = hashMapOf<String, String>()
        if (refresh) {
            pageNum = 1
        }
        model.calendarList(pageNum, pageSize, params)
    }
    fun delete() {
        var ids=""
        val list = mView.deleteIds()
       // Joins ids with commas, e.g. 3 and 8 become "3,8".
       list.forEachIndexed { index, s ->
           ids+="$s${(if(index<list.size-1) "," else "" )}"
       }
        model.patch(ids)
    }
}
