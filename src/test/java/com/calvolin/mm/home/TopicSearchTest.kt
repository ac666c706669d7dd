/*
 * Checks TopicActivity and SearchActivity under Robolectric against the test Backend, each opened
 * after login with its own intent extras. topic() opens topic 1 with the sepcial extra set to 0
 * for the grouped view or 1 for one whole group, then waits for group rows. search() opens with a
 * scope type, and find() types a keyword and presses search. next() takes one started intent, so
 * each click is followed by one check of where it led.
 */
package com.calvolin.mm.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import com.calvolin.mm.R
import com.calvolin.mm.ui.home.news.detail.DetailActivity
import com.calvolin.mm.ui.search.SearchActivity
import com.calvolin.mm.ui.topic.TopicActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The topic screen and the search screen. */
@RunWith(RobolectricTestRunner::class)
class TopicSearchTest {
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    /**
     * The !! fails when the row at that position is not laid out, which is why the search test
     * scrolls back before reading row 0.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    private fun topic(special: Int): TopicActivity {
        Backend.server
        Backend.quiet()
        Backend.login()
        // The extra key is used as spelled, sepcial.
        val intent = Intent().putExtra("topicId", 1).putExtra("sepcial", special)
        val a = Robolectric.buildActivity(TopicActivity::class.java, intent).setup().get()
        assertTrue(Backend.waitFor { a.findViewById<RecyclerView>(R.id.recycleView).childCount > 0 })
        return a
    }

    @Test
    fun topicShowsItsGroupsOpensTheWholeGroupAndAnItem() {
        val a = topic(0)
        assertEquals("夏令营专题", a.findViewById<TextView>(R.id.topicTitle).text.toString())
        assertEquals("热门院校夏令营一网打尽", a.findViewById<TextView>(R.id.subTitle).text.toString())
        val groups = a.findViewById<RecyclerView>(R.id.recycleView)
        // Topic 1 has two groups: the first lists 5 items with a more link, and the second hides
        // its link.
        assertEquals(2, groups.adapter!!.itemCount)
        val first = groups.row(0)
        assertEquals("计算机方向", first.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(5, first.findViewById<RecyclerView>(R.id.recycleView).adapter!!.itemCount)
        assertEquals(View.GONE, groups.row(1).findViewById<View>(R.id.lookMore).visibility)

        first.findViewById<View>(R.id.lookMore).performClick()
        val more = next()
        assertEquals(TopicActivity::class.java.name, more.component!!.className)
        assertEquals(1, more.getIntExtra("topicId", 0))
        // The more link reopens the same topic with sepcial 1.
        assertEquals(1, more.getIntExtra("sepcial", 0))
        first.findViewById<RecyclerView>(R.id.recycleView).row(0).performClick()
        val detail = next()
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("id", 0))
    }

    @Test
    fun wholeGroupListsAllItsItems() {
        val groups = topic(1).findViewById<RecyclerView>(R.id.recycleView)
        assertEquals(1, groups.adapter!!.itemCount)
        // In whole-group mode the single group lists all 7 of its items, against 5 in the grouped
        // view, and shows no more link.
        assertEquals(7, groups.row(0).findViewById<RecyclerView>(R.id.recycleView).adapter!!.itemCount)
        assertEquals(View.GONE, groups.row(0).findViewById<View>(R.id.lookMore).visibility)
    }

    private fun search(type: Int): SearchActivity {
        Backend.server
        Backend.quiet()
        Backend.login()
        return Robolectric.buildActivity(SearchActivity::class.java, Intent().putExtra("type", type)).setup().get()
    }

    private fun SearchActivity.find(keyword: String) {
        findViewById<EditText>(R.id.keyEdit).setText(keyword)
        findViewById<View>(R.id.search).performClick()
    }

    @Test
    fun searchListsMatchesInItsScopeLoadsMoreAndOpensARow() {
        val a = search(1)
        val list = a.findViewById<RecyclerView>(R.id.recycleView)
        a.find("大学")
        // The first page holds 20 matches and the load-more pull adds 3, 23 in all for this
        // keyword in scope 1.
        assertTrue(Backend.waitFor { list.adapter!!.itemCount == 20 })
        Backend.pull(a.findViewById(R.id.refreshLayout), more = true)
        assertTrue(Backend.waitFor { list.adapter!!.itemCount == 23 })
        // Every row has view type 1, the same number as the scope the search was opened with.
        assertTrue((0 until 23).all { list.adapter!!.getItemViewType(it) == 1 })
        // The waits around the scroll let the list settle, so row 0 is laid out again before it is
        // read.
        Backend.waitFor(200) { false }
        list.scrollToPosition(0)
        Backend.waitFor(200) { false }
        assertTrue(list.row(0).findViewById<TextView>(R.id.title).text.contains("大学"))
        list.row(0).performClick()
        assertEquals(DetailActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun emptyKeywordIsRefusedAndNoMatchShowsThePlaceholder() {
        val a = search(0)
        a.find("")
        // An empty keyword is refused with the keywords_empty string.
        assertEquals(a.getString(R.string.keywords_empty), ShadowToast.getTextOfLatestToast())
        a.find("没有这样的词")
        val tip = a.findViewById<TextView>(R.id.placeHolderTip)
        // A keyword with no match must fill the placeholder tip and show its root.
        assertTrue(Backend.waitFor { tip.text == "没搜到,请换个词搜索" })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.placeHolderRoot).visibility)
    }
}
