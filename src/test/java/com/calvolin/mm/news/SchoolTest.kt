/*
 * Tests of the school tab and the school detail screen. schoolTab opens a new MainActivity,
 * switches to the school tab and returns its list. The list starts with two rows that have no
 * cname, a header and the category strip, so school rows start at index 2. Each test uses a fresh
 * user, and any store list a test changes is put back in finally.
 */
package com.calvolin.mm.news

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import com.calvolin.mm.R
import com.calvolin.mm.news.Screens.next
import com.calvolin.mm.news.Screens.open
import com.calvolin.mm.news.Screens.rows
import com.calvolin.mm.ui.main.MainActivity
import com.calvolin.mm.ui.school.SchoolFragment
import com.calvolin.mm.ui.school.detail.SchoolDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SchoolTest {
    private val store = Backend.server.store()
    private var uid = 0

    @Before
    fun setUp() { uid = freshUser(); Backend.quiet() }

    /**
     * Each call opens a new MainActivity, so a test can see store changes made since the last
     * call.
     */
    private fun schoolTab(): RecyclerView {
        val a = open(MainActivity::class.java)
        a.findViewById<View>(R.id.tabSchool).performClick()
        // The fragment is created on the tab click, so this waits until its view exists before
        // looking up the list.
        Backend.waitFor { a.supportFragmentManager.fragments.any { it is SchoolFragment && it.view != null } }
        return a.supportFragmentManager.fragments.filterIsInstance<SchoolFragment>()[0].requireView().findViewById(R.id.recycleView)
    }

    /**
     * Rows without a cname, the header and the category strip, drop out, leaving only school
     * names.
     */
    private fun names(ry: RecyclerView, min: Int) = rows(ry, min).mapNotNull { it.findViewById<TextView?>(R.id.cname)?.text?.toString() }

    @Test
    fun schoolsByCategoryAndARowOpensItsDetail() {
        val ry = schoolTab()
        // 14 rows minus the two without cname gives 12 schools.
        assertEquals(12, names(ry, 14).size)
        // The sixth category slot narrows the list to two schools, whose first row opens detail id
        // 11 with its name.
        rows(ry)[1].findViewById<View>(R.id.cateSixLayout).performClick()
        Backend.waitFor { names(ry, 3).size == 2 }
        assertEquals(listOf("中央财经大学", "上海财经大学"), names(ry, 3))
        rows(ry)[2].performClick()
        val next = next()!!
        assertEquals(SchoolDetailActivity::class.java.name, next.component!!.className)
        assertEquals(11, next.getIntExtra("id", 0))
        assertEquals("中央财经大学", next.getStringExtra("name"))
        // with five categories, the empty sixth slot does nothing
        val sixth = synchronized(store) { store.list("schoolCates").removeAt(5) }
        try {
            val five = schoolTab()
            val names = names(five, 14)
            rows(five)[1].findViewById<View>(R.id.cateSixLayout).performClick()
            assertEquals(names, names(five, 14))
        } finally { synchronized(store) { store.list("schoolCates").add(sixth) } }
        // with none, the schools still list
        val cates = synchronized(store) { store.list("schoolCates").toList().also { store.list("schoolCates").clear() } }
        try {
            assertEquals(12, names(schoolTab(), 14).size)
        } finally { synchronized(store) { store.list("schoolCates").addAll(cates) } }
    }

    @Test
    fun followAndUnfollowFromTheList() {
        val ry = schoolTab()
        // Looks the view up again on each call, since rows may be rebound after a click. Row 2 is
        // the first school.
        fun status() = rows(ry, 14)[2].findViewById<TextView>(R.id.status)
        // The first listed school is the one with the highest id, which the follow assertion
        // checks.
        val sid = synchronized(store) { store.list("schools").maxOf { it.get("id").asInt } }
        status().performClick()
        Backend.waitFor { status().text == "已关注" }
        assertEquals(listOf(sid), synchronized(store) { store.list("follows").filter { it.get("uid").asInt == uid }.map { it.get("sid").asInt } })
        status().performClick()
        Backend.waitFor { status().text == "关注" }
        assertEquals(0, synchronized(store) { store.list("follows").count { it.get("uid").asInt == uid } })
    }

    @Test
    fun detailListsNewsExperiencesAndDryAndAddsADeadline() {
        val a = open(SchoolDetailActivity::class.java, "id" to 1, "name" to "清华大学")
        val ry = a.findViewById<RecyclerView>(R.id.recycleView)
        // Drops the two rows above the articles. Each title text begins with its category label,
        // hence endsWith below.
        val titles = { rows(ry, 3).drop(2).map { it.findViewById<TextView>(R.id.title).text.toString() } }
        Backend.waitFor { titles().size >= 3 }
        assertEquals(listOf("夏令营清华大学计算机系优秀大学生夏令营通知", "预推免清华大学电子系预推免考核安排", "夏令营清华大学计算机系夏令营通知（往年）"), titles())
        // Adds the first article to the calendar. A second click on the now-"已加入" button only
        // shows the already-added toast.
        rows(ry)[2].findViewById<View>(R.id.calendarView).performClick()
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "加入成功" }
        assertEquals(listOf(1), synchronized(store) { store.list("calendar").filter { it.get("uid").asInt == uid }.map { it.get("nid").asInt } })
        assertEquals("已加入", rows(ry)[2].findViewById<TextView>(R.id.calendarView).text)
        rows(ry)[2].findViewById<View>(R.id.calendarView).performClick()
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "已经加入日历了" }
        assertEquals("已经加入日历了", ShadowToast.getTextOfLatestToast())
        // Row 1 holds a nested category list; its second entry switches the articles to
        // experiences, and the matching post then comes first.
        val cates = rows(ry)[1].findViewById<RecyclerView>(R.id.recycler)
        rows(cates, 3)[1].performClick()
        Backend.waitFor { titles().any { it.endsWith("从双非到清华：我的计算机保研之路") } }
        assertTrue(titles()[0].endsWith("从双非到清华：我的计算机保研之路"))
    }
}
