/*
 * Drives the forum tab of MainActivity under Robolectric against the test Backend and its store.
 * Before each test, open() logs in, launches the activity, switches to the forum tab and waits
 * until the post list has rows. It fills ctl, main, forum and list, which all three tests share;
 * the tests call pause().resume() on ctl to make the tab load again. Expected title lists are
 * built from the store itself rather than written out, so the checks follow whatever posts the
 * store holds. close() dismisses every dialog Backend.dialogs() returns after each test.
 */
package com.calvolin.mm.forum

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import com.calvolin.mm.Backend.store
import com.calvolin.mm.R
import com.calvolin.mm.ui.main.MainActivity
import com.calvolin.mm.ui.mine.reply.ReplyActivity
import com.calvolin.mm.ui.search.SearchActivity
import com.calvolin.mm.ui.tribune.TribuneFragment
import com.calvolin.mm.ui.tribune.detail.PostDetailActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The forum tab, its filter, paging, reply dot and votes in the list. */
@RunWith(RobolectricTestRunner::class)
class TribuneTest {
    /**
     * Kept for the lifecycle: the view-count and reply-dot checks rely on pause().resume() through
     * it to get the tab to read its data again.
     */
    private lateinit var ctl: org.robolectric.android.controller.ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var forum: View
    private lateinit var list: RecyclerView

    @After
    fun close() = Backend.dialogs().forEach { it.dismiss() }

    @Before
    fun open() {
        Backend.server
        Backend.login()
        Backend.quiet()
        ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = ctl.get()
        main.findViewById<View>(R.id.tabTribune).performClick()
        // single() fails the setup unless the tab click left exactly one TribuneFragment.
        forum = main.supportFragmentManager.fragments.filterIsInstance<TribuneFragment>().single().requireView()
        list = forum.findViewById(R.id.recycleView)
        // Each test starts only after the first answer has put rows in the list, so titles() never
        // reads the empty list from before it.
        Backend.waitFor { list.adapter!!.itemCount > 0 }
    }

    private fun rows() = rows(list)

    private fun titles() = rows().map { it.findViewById<TextView>(R.id.title).text.toString() }

    /**
     * Orders posts passing f by created, then id, both descending because the keys are negated,
     * and wraps titles of tribuneType 1 posts in 【】 as their rows do. Example: two posts both
     * created at 5, with ids 2 and 7, come out as id 7 then id 2.
     */
    private fun expected(f: (JsonObject) -> Boolean): List<String> {
        return store { s ->
            s.list("posts").filter(f).sortedWith(compareBy<JsonObject>({ -it["created"].asLong }, { -it["id"].asInt }))
                .map { if (it["tribuneType"].asInt == 1) "【${it["title"].asString}】" else it["title"].asString }
        }
    }

    @Test
    fun browseFilterPageAndOpenAPost() {
        // all is every post in list order; the first page must equal its first 10.
        val all = expected { true }
        assertEquals(all.take(10), titles())
        // a post with no subject shows no tag, not the one its row showed before
        fun first() = rows().first { text(it, R.id.title) == "复旦经院夏令营经验分享" }
        // cid 99 should leave the row's subject empty; the finally block puts back 3, which the
        // subject-tab checks below filter on.
        store { it.find("posts", 1).addProperty("cid", 99) }
        try {
            main.supportFragmentManager.fragments.filterIsInstance<TribuneFragment>().single().refreshData(refresh = true)
            Backend.waitFor { text(first(), R.id.professional).isEmpty() }
            assertEquals("", text(first(), R.id.professional))
        } finally { store { it.find("posts", 1).addProperty("cid", 3) } }
        Backend.waitFor(1500) { false } // the tab's several first loads all answer
        // load more (what the refresh layout's load-more listener calls)
        main.supportFragmentManager.fragments.filterIsInstance<TribuneFragment>().single().refreshData(refresh = false)
        // More than 10 items means the second page arrived; with pages of 10 the list must then
        // equal the first 20 of all.
        Backend.waitFor { list.adapter!!.itemCount > 10 }
        assertEquals(all.take(20), titles())
        // a post far down is opened; the list is then narrowed by a tab before the tab comes back
        rows()[list.adapter!!.itemCount - 1].performClick()
        // Takes the detail screen this click started, so it is not the intent read by the search
        // check further down.
        shadowOf(main).nextStartedActivity

        // a subject tab
        val tabs = forum.findViewById<RecyclerView>(R.id.tabLayout)
        val economy = rows(tabs).first { it.findViewById<TextView>(R.id.tab).text == "经济管理" }
        economy.performClick()
        Backend.waitFor { titles() == expected { it["cid"].asInt == 3 } }
        // The pause and resume reload the tab; after the half-second wait the list must still be
        // narrowed to cid 3, not back to all posts.
        ctl.pause().resume()
        Backend.waitFor(500) { false }
        assertEquals(expected { it["cid"].asInt == 3 }, titles())

        // the filter: tag 院校讨论 and 我发布的, then 清空
        forum.findViewById<View>(R.id.fitterIcon).performClick()
        // The filter is a PopupWindow, so it is reached through the application shadow's latest
        // popup rather than the forum view tree.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        fun pick(layout: Int, name: String) {
            val l = pop.findViewById<android.view.ViewGroup>(layout)
            (0 until l.childCount).map { l.getChildAt(it) as TextView }.first { it.text == name }.performClick()
        }
        pick(R.id.tagLayout, "院校讨论")
        pick(R.id.relationLayout, "我发布的")
        pop.findViewById<View>(R.id.submit).performClick()
        // The subject tab, the tag and the relation combine, so cid 3, mid 3 and uid 1 must all
        // hold for a post to be listed.
        val mine = expected { it["cid"].asInt == 3 && it["mid"].asInt == 3 && it["uid"].asInt == 1 }
        Backend.waitFor { titles() == mine }
        assertEquals(mine, titles())
        forum.findViewById<View>(R.id.fitterIcon).performClick()
        // The popup is looked up again instead of reusing pop; clearing must fall back to the
        // subject tab alone, not to every post.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.clear).performClick()
        Backend.waitFor { titles() == expected { it["cid"].asInt == 3 } }
        assertEquals(expected { it["cid"].asInt == 3 }, titles())

        // search in scope 8
        forum.findViewById<View>(R.id.searchLayout).performClick()
        val search = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        // The forum opens search with scope 8 in the type extra.
        assertEquals(8, search.getIntExtra("type", 0))

        // a row opens the post; back, the row is re-read
        val row = rows().first { it.findViewById<TextView>(R.id.title).text == "复旦经院夏令营经验分享" }
        row.performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(PostDetailActivity::class.java.name, detail.component!!.className)
        // The row passes its post's id, here 1.
        assertEquals(1, detail.getIntExtra("id", 0))
        // viscount is changed only after the click, so 9999 can reach a lookNum view only if the
        // resume reads the rows again.
        store { it.find("posts", 1).addProperty("viscount", 9999) }
        ctl.pause().resume()
        Backend.waitFor { rows().any { it.findViewById<TextView>(R.id.lookNum)?.text == "9999" } }
        assertTrue(rows().any { it.findViewById<TextView>(R.id.lookNum)?.text == "9999" })
    }

    @Test
    fun replyDotOpensMyReplies() {
        val dot = forum.findViewById<View>(R.id.redDot)
        store { s ->
            val c = s.list("comments")
            // The new comment takes an id one above the highest present, so it cannot clash: if
            // the largest is 40 it gets 41.
            c.add(com.google.gson.Gson().fromJson("{id:${c.maxOf { it["id"].asInt } + 1},rid:1,gid:0,uid:2,ruid:1,content:'新回复',created:1}", JsonObject::class.java))
        }
        // The resume makes the tab check again, and the new comment must turn the dot visible.
        ctl.pause().resume()
        Backend.waitFor { dot.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, dot.visibility)
        forum.findViewById<View>(R.id.messageIcon).performClick()
        assertEquals(ReplyActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun voteInTheListThenRefused() {
        // A lambda, not a value: each call finds the vote row and its option list anew, so it
        // reads the views after the list re-reads the row.
        val options = { rows(rows().first { text(it, R.id.title) == "【上财和央财怎么选】" }.findViewById(R.id.optionRecycleView)) }
        options()[0].performClick()
        Backend.waitFor { text(options()[0], R.id.voteNum) == "1票" }
        assertTrue(Backend.texts(main).contains("投票成功"))
        // The vote must also be stored, with uid 1, tid 3 and qid 1.
        assertTrue(store { s -> s.list("votes").any { it["uid"].asInt == 1 && it["tid"].asInt == 3 && it["qid"].asInt == 1 } })
        // the row was re-read: counts show
        assertEquals("1票", text(options()[0], R.id.voteNum))
        assertEquals(View.VISIBLE, options()[0].findViewById<View>(R.id.voteProgressLayout).visibility)
        // A second vote is refused with the same text, whether on the same option or on another
        // one.
        assertEquals("已经投票过了", toast { options()[0].performClick() })
        assertEquals("已经投票过了", toast { options()[1].performClick() })
    }
}
