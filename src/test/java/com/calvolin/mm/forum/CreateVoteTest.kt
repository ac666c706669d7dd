/*
 * Drives CreateVoteActivity: @Before builds a fresh activity and waits until both the tag and the
 * subject lists have rows. Tests fill title, content, tag, subject, end date and options, then
 * check either the refusal toast for each missing or invalid field or the vote saved in Backend's
 * store. The end date is set in a wheel dialog by a synthetic tap, so the expected date is worked
 * out from today's calendar.
 */
package com.calvolin.mm.forum

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.calvolin.mm.Backend
import com.calvolin.mm.Backend.store
import com.calvolin.mm.R
import com.calvolin.mm.ui.tribune.vote.CreateVoteActivity
import com.ralratia.org.mylibrary.comm.CommUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** A vote with tag, subject, end date and options. */
@RunWith(RobolectricTestRunner::class)
class CreateVoteTest {
    private lateinit var a: CreateVoteActivity

    @After
    fun close() = Backend.dialogs().forEach { it.dismiss() }

    @Before
    fun open() {
        Backend.server
        Backend.login()
        Backend.quiet()
        a = Robolectric.buildActivity(CreateVoteActivity::class.java).setup().get()
        Backend.waitFor { rows(a.findViewById(R.id.tagRecycleView)).isNotEmpty() && rows(a.findViewById(R.id.cateRecycleView)).isNotEmpty() }
    }

    private fun pick(list: Int, name: String) = rows(a.findViewById(list)).first { text(it, R.id.content) == name }.performClick()
    private fun edit(id: Int, s: String) = a.findViewById<EditText>(id).setText(s)
    private fun click(id: Int) = a.findViewById<View>(id).performClick()

    /** Taps a wheel of the date dialog below its centre: one item on. */
    private fun turn(wheel: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        // y 10000 lies far beyond the wheel's height, so the tap lands below its centre whatever
        // the wheel's size.
        wheel.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, 10f, 10000f, 0))
    }

    private fun endInAYear() {
        // Opens the date dialog only when none is showing. After the refused submit in
        // createAVoteThenItLists, the dialog that is still open is reused.
        if (Backend.dialogs().isEmpty()) click(R.id.endTimeLayout)
        val d = Backend.dialog(R.id.yearPicker)
        // Only the year wheel moves, so the end date keeps today's month and day, one year on.
        turn(d.findViewById(R.id.yearPicker))
        d.findViewById<View>(R.id.submit).performClick()
    }

    @Test
    fun createAVoteThenItLists() {
        val title = "选哪个${System.nanoTime() % 100000}"
        edit(R.id.titleEdit, title)
        edit(R.id.contentEdit, "帮忙选一下")
        pick(R.id.tagRecycleView, "#院校讨论")
        pick(R.id.cateRecycleView, "#法学")
        // today is refused; a year on is taken
        click(R.id.endTimeLayout)
        assertEquals("投票周期最短是3天", toast { Backend.dialog(R.id.submit).findViewById<View>(R.id.submit).performClick() })
        endInAYear()
        val c = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the + 1. Month and day have no leading zeros, so
        // month 3 and day 5 give a text ending in -3-5.
        val end = "${c.get(Calendar.YEAR) + 1}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}"
        assertEquals(end, text(a.window.decorView, R.id.endTime))
        edit(R.id.voteOneEdit, "北大")
        edit(R.id.voteTwoEdit, "清华")
        // A third option field appears only after voteAddLayout is clicked.
        click(R.id.voteAddLayout)
        edit(R.id.voteThreeEdit, "都去")
        click(R.id.createVote)
        assertTrue(Backend.waitFor { a.isFinishing })
        val p = store { s -> s.list("posts").last() }
        // The vote is stored with mid 3 for #院校讨论, cid 4 for #法学 and tribuneType 1.
        assertEquals(listOf(title, "帮忙选一下", "3", "4", "1"), listOf(p["title"].asString, p["content"].asString, "${p["mid"]}", "${p["cid"]}", "${p["tribuneType"]}"))
        assertEquals(listOf("北大", "清华", "都去"), p["answerItems"].asJsonArray.map { it.asJsonObject["title"].asString })
        // The stored end equals the displayed date parsed with a day-only pattern, so the day
        // shown and the day saved agree.
        assertEquals(CommUtils.parseTime(end, "yyyy-MM-dd"), p["endTime"].asLong)
    }

    @Test
    fun voteRules() {
        // Refusals come in field order: title, tag, subject, end time, options. Each step clears
        // exactly the previous refusal.
        edit(R.id.titleEdit, "")
        assertEquals("标题不能为空", toast { click(R.id.createVote) })
        edit(R.id.titleEdit, "标题")
        assertEquals("必须选一个标签", toast { click(R.id.createVote) })
        pick(R.id.tagRecycleView, "#经验分享")
        assertEquals("必须选一个专业", toast { click(R.id.createVote) })
        pick(R.id.cateRecycleView, "#计算机")
        assertEquals("没有设置投票截止时间", toast { click(R.id.createVote) })
        endInAYear()
        edit(R.id.voteOneEdit, "只有一个")
        // A single filled option is below the two-to-five range.
        assertEquals("投票最少2个选项，最多5个选项", toast { click(R.id.createVote) })
        assertEquals("选项最多100个字符", toast { edit(R.id.voteTwoEdit, "一".repeat(100)) })
        // up to five rows; then a row can be taken away again
        repeat(3) { click(R.id.voteAddLayout) }
        assertEquals(View.GONE, a.findViewById<View>(R.id.voteAddLayout).visibility)
        click(R.id.voteFiveClose)
        assertEquals(View.GONE, a.findViewById<View>(R.id.voteFiveLayout).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.voteAddLayout).visibility)
    }
}
