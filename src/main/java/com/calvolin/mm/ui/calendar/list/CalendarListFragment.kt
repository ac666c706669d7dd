/*
 * Shows a month calendar above a list of entries and keeps the two in step through
 * CalendarListPresenter. initView must run first, because it creates the presenter and the adapter
 * that loadData and render use. Selecting a date asks the presenter for entries in that range.
 * render then marks the entries' end dates on the calendar and replaces the list contents.
 * Deleting an entry unmarks its date and calls the presenter, and deleteSuccess then reloads the
 * selected day.
 */
package com.calvolin.mm.ui.calendar.list

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseFragment
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.interface_.StringResListener
import com.calvolin.mm.vo.CalendarVo
import com.haibin.calendarview.CalendarView
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

import java.util.Calendar

class CalendarListFragment : BaseFragment<CalendarListPresenter>(), CalendarListView {
    /**
     * This list is shared with the adapter by reference, so render edits it in place and then
     * notifies the adapter.
     */
    private val mData = mutableListOf<CalendarVo>()
    private var adapter: CalendarListAdapter? = null

    /**
     * Loads the whole current month. The month from java.util.Calendar is zero-based, which is the
     * form this class always passes to CommUtils.firstDay and lastDay.
     */
    override fun loadData() {
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        val month = Calendar.getInstance()[Calendar.MONTH]
        mPresenter.loadData(
            true,
            CommUtils.firstDay(currentYear, month),
            CommUtils.lastDay(currentYear, month)
        )
    }

    /**
     * Passes one timestamp as both the start and the end of the range, and is used to query a
     * single selected day.
     */
    fun refreshData(refresh: Boolean, time: Long) {
        mPresenter.loadData(refresh, time, time)
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_calendar_list
    }

    override fun initView() {
        mPresenter = CalendarListPresenter(this)

        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        statusBar.layoutParams.height = statusBarHeight

        val backImage = requireView().findViewById<AppCompatImageView>(R.id.backImage)
        backImage.setOnClickListener(this)

        val endTitle = requireView().findViewById<AppCompatTextView>(R.id.endTitle)
        endTitle.text = requireView().findViewById<CalendarView>(R.id.calendarView).curYear.toString()
        val currentDate = requireView().findViewById<TextView>(R.id.currentDate)
        currentDate.text = requireView().findViewById<CalendarView>(R.id.calendarView).curMonth.toString() + "月"
        requireView().findViewById<AppCompatTextView>(R.id.endTitle).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.currentDate).setOnClickListener(this)

        requireView().findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

            }

            // A tap loads only the tapped day, while any other selection reloads the whole month
            // of the selected date. The widget's month runs 1 to 12 but CommUtils takes a
            // zero-based month, so March (3) is passed as 2.
            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {
                val year = calendar.year
                val month = calendar.month
                renderWeek(calendar.timeInMillis)
                if (isClick) {
                    val day = calendar.day
                    refreshData(
                        true,
                        CommUtils.current(year, month - 1, day)
                    )
                } else {
                    mPresenter.loadData(
                        true,
                        CommUtils.firstDay(year, month - 1),
                        CommUtils.lastDay(year, month - 1)
                    )
                }
            }
        })
        // Keeps the year and month header in step when the calendar changes month; this listener
        // does not load any data.
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener { year, month ->
            val endTitle = requireView().findViewById<AppCompatTextView>(R.id.endTitle)
            endTitle.text = year.toString()
            val currentDate = requireView().findViewById<TextView>(R.id.currentDate)
            currentDate.text = month.toString() + "月"
        }
        val time = requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar.timeInMillis
        renderWeek(time)
        adapter = CalendarListAdapter(
            mActivity,
            mData
        )
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        // The date mark is removed locally before the delete request returns, and the list is
        // reloaded later in deleteSuccess. Both endTime and id must be non-null, or the tap
        // throws.
        adapter?.deleteItemClickListener = object : OnRyClickListener<CalendarVo> {
            override fun onClick(view: View, vo: CalendarVo, pos: Int) {
                removeScheme(vo.endTime!!)
                mPresenter.delete(vo.id!!)
            }
        }
    }

    /**
     * Writes the date as yyyy-MM-dd, then two spaces, then the weekday text from
     * CommUtils.getWeek.
     */
    private fun renderWeek(time: Long) {
        val format = CommUtils.format(time, "yyyy-MM-dd")
        val week = CommUtils.getWeek(time)
        val weekDate = requireView().findViewById<AppCompatTextView>(R.id.weekDate)
        weekDate.text = format + "  " + week
    }

    /**
     * Turns an entry's end timestamp back into year, month and day by formatting it as yyyy-MM-dd
     * and splitting on the dashes. This gives a 1-based month, which matches the calendar widget's
     * scheme dates.
     */
    private fun removeScheme(endDate: Long) {
        val date = CommUtils.format(endDate, "yyyy-MM-dd")
        val split = date.split("-")
        val calendar = com.haibin.calendarview.Calendar()
        calendar.year = split[0].toInt()
        calendar.month = split[1].toInt()
        calendar.day = split[2].toInt()
        requireView().findViewById<CalendarView>(R.id.calendarView).removeSchemeDate(calendar)
    }

    private fun addScheme(year: Int, month: Int, day: Int) {
        val calendar = com.haibin.calendarview.Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        requireView().findViewById<CalendarView>(R.id.calendarView).addSchemeDate(calendar)
    }

    /**
     * Only refresh loads add markers, one for each entry on the day of its endTime, and a null
     * endTime throws. The list contents are replaced on every call, whether it is a refresh or
     * not.
     */
    override fun render(refresh: Boolean, hasNext: Boolean, list: MutableList<CalendarVo>) {
        if (refresh) { // 刷新 更新有日程的日期
            list.forEach {
                val date = CommUtils.format(it.endTime!!, "yyyy-MM-dd")
                val split = date.split("-")
                addScheme(split[0].toInt(), split[1].toInt(), split[2].toInt())
            }
        }
        mData.clear()
        mData.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.endTitle, R.id.currentDate -> {
                // The picker starts at the calendar's current year and month. It returns its
                // choice as a year and a month joined by a dash, which is split into the two
                // header texts.
                CommDialog.bottomDialog(mActivity).selectDate(
                    requireView().findViewById<CalendarView>(R.id.calendarView).curYear,
                    requireView().findViewById<CalendarView>(R.id.calendarView).curMonth, object : StringResListener {
                        override fun result(result: String) {
                            val split = result.split("-")
                            val endTitle = requireView().findViewById<AppCompatTextView>(R.id.endTitle)
                            endTitle.text = split[0]
                            val currentDate = requireView().findViewById<TextView>(R.id.currentDate)
                            currentDate.text = split[1]
                            val selectYear = split[0].toInt()
                            val selectMonth = split[1].toInt()
                            // Scrolls to the first day of the picked month. The label then shows
                            // whatever the calendar reports as selected after the scroll.
                            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(selectYear, selectMonth, 1)
                            val time = requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar.timeInMillis
                            renderWeek(time)
                        }
                    })
            }
            R.id.backImage -> {
                mActivity.finish()
            }
        }
    }

    /**
     * Reloads only the currently selected day, whatever range the list showed before the delete.
     */
    override fun deleteSuccess() {
        // 重新查询当天日程
        val selectedCalendar = requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar
        refreshData(true, selectedCalendar.timeInMillis)
    }
}
