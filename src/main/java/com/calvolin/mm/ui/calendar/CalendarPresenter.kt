/*
 * Switches the calendar screen between a card fragment and a list fragment inside R.id.container,
 * keeping both alive and only hiding the inactive one. Each fragment is added once, tagged with
 * its class simple name, which also lets a recreated activity find it again. The isCard flag
 * records which one is showing and flips on every switch_ call.
 */
package com.calvolin.mm.ui.calendar

import androidx.fragment.app.FragmentTransaction

import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.calendar.card.CalendarCardFragment
import com.calvolin.mm.ui.calendar.list.CalendarListFragment

class CalendarPresenter(var mView: BYCalendarView) : BasePresenter() {

    /**
     * Starts false, so the first switch_ call shows the card view.
     */
    private var isCard = false

    // After a recreation the fragment manager has brought the fragments back; those are used.
    private val cardFragment = mView.mAtc().supportFragmentManager.findFragmentByTag(
        CalendarCardFragment::class.java.simpleName
    ) as? CalendarCardFragment ?: CalendarCardFragment()
    private val listFragment = mView.mAtc().supportFragmentManager.findFragmentByTag(
        CalendarListFragment::class.java.simpleName
    ) as? CalendarListFragment ?: CalendarListFragment()

    fun switch_() {
        if (isCard) {
            list()
        } else {
            card()
        }

        isCard = !isCard
    }

    private fun card() {
        val beginTransaction = mView.mAtc().supportFragmentManager.beginTransaction()
        resetTab(beginTransaction)
        if (!cardFragment.isAdded) {
            beginTransaction.add(
                R.id.container, cardFragment,
                CalendarCardFragment::class.java.simpleName
            )
        }
        beginTransaction.show(cardFragment)
        // commitNow applies the add at once, so isAdded is already true on the next switch and the
        // fragment is not added a second time.
        beginTransaction.commitNow()
    }

    private fun list() {
        val beginTransaction = mView.mAtc().supportFragmentManager.beginTransaction()
        resetTab(beginTransaction)
        if (!listFragment.isAdded) {
            beginTransaction.add(
                R.id.container, listFragment,
                CalendarListFragment::class.java.simpleName
            )
        }
        beginTransaction.show(listFragment)
        beginTransaction.commitNow()
    }

    /**
     * Hides whichever fragment is added and visible; a fragment that has not been added yet is
     * skipped.
     */
    private fun resetTab(beginTransaction: FragmentTransaction) {
        if (cardFragment.isAdded && !cardFragment.isHidden) {
            beginTransaction.hide(cardFragment)
        }
        if (listFragment.isAdded && !listFragment.isHidden) {
            beginTransaction.hide(listFragment)
        }
    }


}
