/*
 * Tests for the news tabs, filter drawer, follow tip, share sheet, detail screen, calendar add and
 * notification labels. The expected titles come from the store through news, newest created first.
 * They are split at edge, one year back: tab 0 lists newer news 20 to a page, tab 2 lists older
 * news. setUp logs in the default user. Tests that need no follows or calendar entries switch to
 * freshUser.
 */
package com.calvolin.mm.news

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calvolin.mm.Backend
import com.calvolin.mm.R
import com.calvolin.mm.news.Screens.next
import com.calvolin.mm.news.Screens.open
import com.calvolin.mm.news.Screens.rows
import com.calvolin.mm.ui.calendar.CalendarActivity
import com.calvolin.mm.ui.home.news.NewsActivity
import com.calvolin.mm.ui.home.news.content.NewContentFragment
import com.calvolin.mm.ui.home.news.detail.DetailActivity
import com.calvolin.mm.ui.home.notification.NotificationLabelActivity
import com.calvolin.mm.ui.tribune.create.CreatePostActivity
import com.calvolin.mm.vo.AdapterItemVo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewsTest {
    private val store = Backend.server.store()

    @Before
    fun setUp() { Backend.login(); Backend.quiet() }

    /**
     * Setting the pager's item makes it create that tab's fragment. The fragment is then looked up
     * at the same index, which assumes the fragment list follows tab order.
     */
    private fun tab(a: NewsActivity, i: Int): RecyclerView {
        a.findViewById<ViewPager>(R.id.viewPager).currentItem = i
        return a.supportFragmentManager.fragments.filterIsInstance<NewContentFragment>()[i].requireView().findViewById(R.id.recycleView)
    }

    private fun titles(rows: List<View>) = rows.map { it.findViewById<TextView>(R.id.title).text.toString() }

    /**
     * The titles the app should show for the news matching f, newest created first.
     */
    private fun news(f: (com.google.gson.JsonObject) -> Boolean) = synchronized(store) {
        store.list("news").filter(f).sortedByDescending { it.get("created").asLong }.map { it.get("title").asString }
    }

    /**
     * Now minus 365 days of 86,400,000 ms each. It is taken once per test instance, so it sits
     * fractionally before the app's own cutoff.
     */
    private val edge = System.currentTimeMillis() - 365 * 86_400_000L

    @Test
    fun tabsListNewAndOldNewsAndARowOpensItsDetail() {
        val a = open(NewsActivity::class.java)
        val latest = rows(tab(a, 0))
        // The first page holds the 20 newest news from the past year; tab 2 has every older one on
        // one page.
        assertEquals(news { it.get("created").asLong >= edge }.take(20), titles(latest))
        assertEquals(news { it.get("created").asLong < edge }, titles(rows(tab(a, 2))))
        // the next page through the list's footer
        a.supportFragmentManager.fragments.filterIsInstance<NewContentFragment>()[0].requireView()
            .findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        assertEquals(news { it.get("created").asLong >= edge }, titles(rows(tab(a, 0), 21)))
        // latest was captured before paging, and its first row is still the newest news.
        latest[0].performClick()
        val next = next()!!
        assertEquals(DetailActivity::class.java.name, next.component!!.className)
        // The id extra must resolve in the store to the newest news' title.
        assertEquals(news { it.get("created").asLong >= edge }[0], synchronized(store) { store.find("news", next.getIntExtra("id", 0)).get("title").asString })
    }

    @Test
    fun filterDrawerNarrowsTheVisibleTabAndResetClearsIt() {
        val a = open(NewsActivity::class.java)
        val list = tab(a, 0)
        // Waits for the first page so the filter applies to a loaded list.
        rows(list)
        a.findViewById<View>(R.id.filterIcon).performClick()
        // Group 1 of the drawer holds the notification-type labels; the assertion shows the chosen
        // label matches ntid 1.
        val groups = rows(a.findViewById(R.id.filterRy), 2)
        val labels = rows(groups[1].findViewById(R.id.recyclerView))
        labels.first { it.findViewById<TextView>(R.id.title).text == "夏令营" }.performClick()
        a.findViewById<View>(R.id.submit).performClick()
        Backend.waitFor { rows(list).size == news { it.get("ntid").asInt == 1 && it.get("created").asLong >= edge }.size }
        assertEquals(news { it.get("ntid").asInt == 1 && it.get("created").asLong >= edge }, titles(rows(list)))
        // Reset clears the chosen label, and submitting reloads the unfiltered first page of 20.
        a.findViewById<View>(R.id.resetFilter).performClick()
        a.findViewById<View>(R.id.submit).performClick()
        Backend.waitFor { rows(list).size > 3 }
        assertEquals(news { it.get("created").asLong >= edge }.take(20), titles(rows(list)))
        // On tab 2 the drawer grows to three groups, the third listing years.
        val history = tab(a, 2)
        val groups3 = rows(a.findViewById(R.id.filterRy), 3)
        assertEquals(listOf("学科", "通知类型", "年份"), groups3.map { it.findViewById<TextView>(R.id.title).text.toString() })
        // The year is the first four characters of news 23's ctime; the filtered tab 2 must show
        // exactly the older news from that year.
        val y = synchronized(store) { store.find("news", 23).get("ctime").asString.take(4) }
        rows(groups3[2].findViewById(R.id.recyclerView)).first { it.findViewById<TextView>(R.id.title).text == y }.performClick()
        a.findViewById<View>(R.id.submit).performClick()
        val old = news { it.get("created").asLong < edge && it.get("ctime").asString.startsWith(y) }
        Backend.waitFor { titles(rows(history)) == old }
        assertEquals(old, titles(rows(history)))
    }

    @Test
    fun followASchoolFromMyFollowsShowsTheTipWhoseButtonReloads() {
        // A new user follows nothing, so tab 1 lists schools to follow rather than news.
        val uid = freshUser()
        val a = open(NewsActivity::class.java)
        val list = tab(a, 1)
        val school = rows(list)[0]
        val name = school.findViewById<TextView>(R.id.cname).text.toString()
        // Follows the first school, and the store must hold exactly that one follow for the user.
        // The tip's agree button reloads the tab.
        school.findViewById<View>(R.id.status).performClick()
        val tip = Backend.dialog(R.id.agree)
        val sid = synchronized(store) { store.list("follows").single { it.get("uid").asInt == uid }.get("sid").asInt }
        assertEquals(name, synchronized(store) { store.find("schools", sid).get("name").asString })
        tip.findViewById<View>(R.id.agree).performClick()
        // Only news rows have shareRl, so this waits until the tab has turned from schools to
        // news.
        Backend.waitFor { rows(list)[0].findViewById<View?>(R.id.shareRl) != null }
        // News without an sid give null here and are left out.
        assertEquals(news { it.get("sid")?.asInt == sid }, titles(rows(list)))
    }

    @Test
    fun shareARowToTheForum() {
        val a = open(NewsActivity::class.java)
        val row = rows(tab(a, 0))[0]
        // The share sheet's forum entry starts CreatePostActivity carrying the row's AdapterItemVo
        // under "data".
        row.findViewById<View>(R.id.shareRl).performClick()
        val sheet = Backend.dialog(R.id.tribuneLayout)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.tribuneLayout).visibility)
        sheet.findViewById<View>(R.id.tribuneLayout).performClick()
        val next = next()!!
        assertEquals(CreatePostActivity::class.java.name, next.component!!.className)
        assertEquals(row.findViewById<TextView>(R.id.title).text, (next.getSerializableExtra("data") as AdapterItemVo).title)
    }

    @Test
    fun detailShowsArticleSourceAndRecommendationsAndFollowsTheSource() {
        val uid = freshUser()
        val a = open(DetailActivity::class.java, "id" to 1)
        // The source name appears once the detail has loaded, so the texts checked below are
        // complete.
        Backend.waitFor { a.findViewById<TextView>(R.id.sourceNameTv).text == "清华大学" }
        val texts = Backend.texts(a)
        assertTrue(texts.containsAll(listOf("清华大学计算机系优秀大学生夏令营通知", "清华大学", "相关文章推荐")))
        // The article body reaches the WebView through loadDataWithBaseURL, and the shadow keeps
        // the last data passed.
        assertTrue(shadowOf(a.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data.contains("营期内安排学术报告"))
        // The same button toggles: the first click adds a follow of source 1, the second removes
        // every follow of the user.
        a.findViewById<View>(R.id.focusTv).performClick()
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "关注成功" }
        assertEquals(1, synchronized(store) { store.list("follows").single { it.get("uid").asInt == uid }.get("sid").asInt })
        a.findViewById<View>(R.id.focusTv).performClick()
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "取消关注成功" }
        assertTrue(synchronized(store) { store.list("follows").none { it.get("uid").asInt == uid } })
    }

    @Test
    fun addTheDeadlineToMyCalendar() {
        val uid = freshUser()
        val a = open(DetailActivity::class.java, "id" to 1)
        // The add-to-calendar bar appears only after the detail loads. A click hides it at once,
        // while the store entry arrives later, hence the wait.
        Backend.waitFor { a.findViewById<View>(R.id.calendarLayout).visibility == View.VISIBLE }
        a.findViewById<View>(R.id.addCalendar).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.calendarLayout).visibility)
        Backend.waitFor { synchronized(store) { store.list("calendar").any { it.get("uid").asInt == uid } } }
        assertEquals(1, synchronized(store) { store.list("calendar").single { it.get("uid").asInt == uid }.get("nid").asInt })
        // The new entry must also show up on the calendar screen.
        val cal = open(CalendarActivity::class.java)
        Backend.waitFor { Backend.texts(cal).contains("清华大学计算机系优秀大学生夏令营通知") }
        assertTrue(Backend.texts(cal).contains("清华大学计算机系优秀大学生夏令营通知"))
    }

    @Test
    fun aNotificationLabelOpensNewsOfThatLabel() {
        val a = open(NotificationLabelActivity::class.java)
        // Waits for five label rows; the second one carries ntid 2.
        rows(a.findViewById(R.id.recycleView), 5)[1].performClick()
        val next = next()!!
        assertEquals(2, next.getIntExtra("ntid", 0))
        // The recorded intent is not started by Robolectric, so the news screen is built from it
        // directly.
        val news = org.robolectric.Robolectric.buildActivity(NewsActivity::class.java, next).setup().get()
        assertEquals(news { it.get("ntid").asInt == 2 && it.get("created").asLong >= edge }, titles(rows(tab(news, 0))))
        // a refresh that finds no labels empties the list
        val labels = synchronized(store) { store.list("notifyLabels").toList().also { store.list("notifyLabels").clear() } }
        try {
            Backend.pull(a.findViewById(R.id.refreshLayout))
            assertTrue(Backend.waitFor { a.findViewById<RecyclerView>(R.id.recycleView).adapter!!.itemCount == 0 })
        } finally { synchronized(store) { store.list("notifyLabels").addAll(labels) } }
    }
}
