/*
 * Hosts the calendar screen: it creates a CalendarPresenter, lets the switch button toggle between
 * the card and list fragments, and shows a first-run guide until it is dismissed. The dismissal is
 * stored in preferences under calendarGuideKey, so the guide appears only while that flag is
 * false.
 */
package com.calvolin.mm.ui.calendar

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseAc
import com.calvolin.mm.constant.AppKeys
import com.ralratia.org.mylibrary.comm.PreUtils

class CalendarActivity : BaseAc<CalendarPresenter>(), BYCalendarView {

    override fun initView() {
        // The presenter must exist before switch_ runs; this first call shows the card fragment.
        mPresenter = CalendarPresenter(this)

        findViewById<ImageView>(R.id.switchBtn).setOnClickListener(this)

        mPresenter.switch_()

        val guideSeen = PreUtils.getBool(AppKeys.calendarGuideKey, false)
        if(guideSeen){
            findViewById<LinearLayout>(R.id.guideContainer).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.guideContainer).visibility = View.VISIBLE
        }
        // Sizes the spacer view to the status bar height.
        findViewById<View>(R.id.containerStatus).layoutParams.height = statusBarHeight
        findViewById<Button>(R.id.iknow).setOnClickListener(this)
        findViewById<TextView>(R.id.skip).setOnClickListener(this)
    }

    override fun layoutRes(): Int {
        return R.layout.activity_by_calendar
    }

    override fun loadData() {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.switchBtn -> {
                mPresenter.switch_()
            }
            // The confirm button and skip both dismiss the guide in the same way.
            R.id.iknow,R.id.skip -> {
                iknow()
            }
        }
    }

    /**
     * Hides the guide and stores the flag; the calendar stays open.
     */
    private fun iknow() {
        findViewById<LinearLayout>(R.id.guideContainer).visibility = View.GONE
        PreUtils.saveBoolN(AppKeys.calendarGuideKey, true)
    }
}
