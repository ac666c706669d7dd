/*
 * Robolectric tests of the calendar screen, run against the Backend's store. Each test first gets
 * a fresh logged-in user from setUp. It seeds that user's calendar entries straight into the store
 * through deadlines, then opens CalendarActivity with Screens.open. It clicks through the card and
 * list views and checks both the rows shown and the store's calendar list, read back through held.
 * Each direct read or write of the store holds the store's monitor.
 */
package com.calvolin.mm.news

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import com.calvolin.mm.R
import com.calvolin.mm.news.Screens.next
import com.calvolin.mm.news.Screens.open
import com.calvolin.mm.news.Screens.rows
import com.calvolin.mm.ui.calendar.CalendarActivity
import com.calvolin.mm.ui.calendar.card.CalendarCardFragment
import com.calvolin.mm.ui.calendar.list.CalendarListFragment
import com.calvolin.mm.ui.home.news.detail.DetailActivity
import com.contrarywind.view.WheelView
import com.haibin.calendarview.CalendarView
import com.ralratia.org.mylibrary.comm.PreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    /**
     * The store the app's requests are served from, so entries the test adds or edits here are
     * what the screens load.
     */
    private val store = Backend.server.store()
    /**
     * Set in setUp by freshUser, which also logs that user in; deadlines tags new entries with it
     * and held filters by it.
     */
    private var uid = 0

    @Before
    fun setUp() { uid = freshUser(); Backend.quiet(); PreUtils.saveBoolN("calendarGuideKey", true) }

    /** Deadlines of these news in the new user's calendar, as /calendar keeps them; their ids. */
    private fun deadlines(vararg nids: Int) = synchronized(store) {
        // For each news id, builds a calendar entry for uid that copies the news title and
        // endTime. Each entry is added before the next one is built, so every new id is the
        // current maximum plus one, or 1 on an empty list. For example, with a maximum of 7, three
        // nids get ids 8, 9 and 10. Returns those ids in argument order.
        nids.map { nid ->
            val n = store.find("news", nid)
            val c = com.google.gson.JsonObject().apply {
                addProperty("id", store.list("calendar").maxOfOrNull { it.get("id").asInt }?.plus(1) ?: 1); addProperty("uid", uid); addProperty("nid", nid)
                addProperty("title", n.get("title").asString); addProperty("notifyname", "夏令营"); addProperty("endTime", n.get("endTime").asLong)
            }
            store.list("calendar").add(c)
            c.get("id").asInt
        }
    }

    /**
     * The nids of the current user's calendar entries in store order, used to prove a deletion
     * reached the backend.
     */
    private fun held() = synchronized(store) { store.list("calendar").filter { it.get("uid").asInt == uid }.map { it.get("nid").asInt } }

    /**
     * Rows of the card fragment's list, waiting until at least min are laid out.
     */
    private fun cards(a: CalendarActivity, min: Int = 1) = rows(a.supportFragmentManager.fragments.filterIsInstance<CalendarCardFragment>()[0].requireView().findViewById(R.id.recycleView), min)

    @Test
    fun opensOnCardsAndSwitchSwapsViews() {
        val a = open(CalendarActivity::class.java)
        // single() also proves the activity starts with exactly one card fragment and that it is
        // visible.
        val card = a.supportFragmentManager.fragments.filterIsInstance<CalendarCardFragment>().single()
        assertFalse(card.isHidden)
        // The first click brings up the list fragment; the lookup after it requires exactly one to
        // exist, and a second click must swap the visibility back.
        a.findViewById<View>(R.id.switchBtn).performClick()
        val list = a.supportFragmentManager.fragments.filterIsInstance<CalendarListFragment>().single()
        assertTrue(card.isHidden && !list.isHidden)
        a.findViewById<View>(R.id.switchBtn).performClick()
        assertTrue(!card.isHidden && list.isHidden)
    }

    @Test
    fun guideShowsUntilIKnow() {
        // Undoes setUp's saved flag so this screen opens with the guide shown.
        PreUtils.saveBoolN("calendarGuideKey", false)
        val a = open(CalendarActivity::class.java)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.guideContainer).visibility)
        a.findViewById<View>(R.id.iknow).performClick()
        // The iknow button must persist the flag while leaving the activity open.
        assertTrue(PreUtils.getBool("calendarGuideKey", false) && !a.isFinishing)
        assertEquals(View.GONE, a.findViewById<View>(R.id.guideContainer).visibility)
        // A second screen reads the saved flag, so its guide stays hidden.
        assertEquals(View.GONE, open(CalendarActivity::class.java).findViewById<View>(R.id.guideContainer).visibility)
    }

    @Test
    fun cardsShowDaysLeftAndEditDeletesSelectedOnes() {
        // The cards come out ordered by days left ("3", "4", "6"), not in seeding order. Deleting
        // the first and third leaves nid 10, so the middle card is news 10.
        deadlines(15, 10, 6)
        val a = open(CalendarActivity::class.java)
        val cards = cards(a, 3)
        assertEquals(listOf("3", "4", "6"), cards.map { it.findViewById<TextView>(R.id.leftDays).text.toString() })
        // endTitle puts the list in edit mode, where a click toggles a card's selection; submit's
        // label counts the selection.
        a.findViewById<View>(R.id.endTitle).performClick()
        cards[0].performClick(); cards[2].performClick()
        assertEquals("删除(2)", a.findViewById<TextView>(R.id.submit).text)
        a.findViewById<View>(R.id.submit).performClick()
        // The delete runs through the backend, so the test waits until one card remains before
        // checking the store.
        Backend.waitFor { cards(a).size == 1 }
        assertEquals(listOf(10), held())
        // After the delete, a click opens the news again instead of selecting, and it carries that
        // news id.
        cards(a)[0].performClick()
        val next = next()!!
        assertEquals(DetailActivity::class.java.name, next.component!!.className)
        assertEquals(10, next.getIntExtra("id", 0))
    }

    @Test
    fun listViewMonthPickerDayEntriesAndDelete() {
        // The end is January 15 of the current year at 18:00; minutes and seconds stay as they are
        // now.
        val end = Calendar.getInstance().apply { set(Calendar.MONTH, 0); set(Calendar.DAY_OF_MONTH, 15); set(Calendar.HOUR_OF_DAY, 18) }
        val id = deadlines(15)[0]
        // Overwrites the copied endTime, so the list view places the entry by this date rather
        // than by the news'.
        synchronized(store) { store.find("calendar", id).addProperty("endTime", end.timeInMillis) }
        val a = open(CalendarActivity::class.java)
        a.findViewById<View>(R.id.switchBtn).performClick()
        // The condition never holds, so this just idles the full 500 ms while the list fragment
        // loads.
        Backend.waitFor(500) { false }
        a.findViewById<View>(R.id.currentDate).performClick()
        val dialog = Backend.dialog(R.id.yearPicker)
        // The year wheel is indexed from 2016 (2025 gives item 9). The month wheel uses Calendar's
        // zero-based month, so January is item 0.
        dialog.findViewById<WheelView>(R.id.yearPicker).currentItem = end[Calendar.YEAR] - 2016
        dialog.findViewById<WheelView>(R.id.monthPicker).currentItem = end[Calendar.MONTH]
        dialog.findViewById<View>(R.id.submit).performClick()
        val cal = a.findViewById<CalendarView>(R.id.calendarView)
        // curMonth counts from 1, while Calendar.MONTH counts from 0.
        assertEquals(end[Calendar.MONTH] + 1, cal.curMonth)
        val list = a.supportFragmentManager.fragments.filterIsInstance<CalendarListFragment>()[0].requireView().findViewById<RecyclerView>(R.id.recycleView)
        assertEquals("复旦大学计算机学院夏令营通知", rows(list)[0].findViewById<TextView>(R.id.title).text)
        val first = (end.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        // This is the day's cell in the month grid: the weekday offset of the 1st (Sunday gives 0)
        // plus the day minus one. For example, if the 1st is a Wednesday (DAY_OF_WEEK 4), the 15th
        // is cell 3 + 14 = 17, which is column 3, row 2.
        val i = first[Calendar.DAY_OF_WEEK] - 1 + end[Calendar.DAY_OF_MONTH] - 1
        // Treats the view as 7 equal columns and 7 equal rows, with the first row skipped as the
        // week header. The point lands in the centre of the cell. In the example, x is 3.5/7 of
        // the width and y is 3.5/7 of the height.
        val x = cal.width * (i % 7 + 0.5f) / 7; val y = cal.height * (i / 7 + 1.5f) / 7
        // Only an ACTION_UP is sent, and that is enough to select the day.
        cal.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        assertEquals(end[Calendar.DAY_OF_MONTH], cal.selectedCalendar.day)
        rows(list)[0].findViewById<View>(R.id.delete).performClick()
        // The row's delete goes through the backend, so the test waits for both the store and the
        // adapter to empty.
        Backend.waitFor { held().isEmpty() && list.adapter!!.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
    }
}
