/*
 * Exercises the home tab of MainActivity under Robolectric on a 2400dp-tall screen, against the
 * test Backend. home() starts the activity and waits for the hot list to show rows. next() and
 * nextName() each take one started activity from the application shadow, so every click is paired
 * with one read of where it led. Tests that need a user call Backend.login() first; the shortcut
 * test checks that without it the first shortcut leads to LoginActivity. The sign-in test removes
 * the user's rows from the signs table first, so the icon starts unsigned.
 */
package com.calvolin.mm.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import com.calvolin.mm.R
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.ui.calendar.CalendarActivity
import com.calvolin.mm.ui.home.HomeFragment
import com.calvolin.mm.ui.home.ability.AbilityActivity
import com.calvolin.mm.ui.home.consult.ConsultActivity
import com.calvolin.mm.ui.home.dry.DryActivity
import com.calvolin.mm.ui.home.experience.ExperienceActivity
import com.calvolin.mm.ui.home.experience.detail.ExperienceDetailActivity
import com.calvolin.mm.ui.home.lecture.LectureActivity
import com.calvolin.mm.ui.home.material.MaterialActivity
import com.calvolin.mm.ui.home.model.HomeModel
import com.calvolin.mm.ui.home.news.NewsActivity
import com.calvolin.mm.ui.home.news.detail.DetailActivity
import com.calvolin.mm.ui.main.MainActivity
import com.calvolin.mm.ui.topic.TopicActivity
import com.calvolin.mm.ui.tribune.detail.PostDetailActivity
import com.calvolin.mm.ui.user.LoginActivity
import com.calvolin.mm.ui.web.WebActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The home tab of MainActivity, its shortcuts and links, and the daily sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class HomeTest {
    /**
     * Each call consumes one started intent; with none pending it yields null, and the !! in
     * nextName then fails the test.
     */
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private fun nextName() = next().component!!.className

    private fun home(): MainActivity {
        Backend.server
        Backend.quiet()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // childCount counts laid-out child views rather than adapter items, so the wait ends once
        // hot rows exist as views; ?: 0 treats a missing view as no rows.
        assertTrue(Backend.waitFor { (a.findViewById<RecyclerView>(R.id.hotRecycler)?.childCount ?: 0) > 0 })
        return a
    }

    /** Clicks the view, or the nearest parent that listens for clicks. */
    private fun tap(v: View) {
        // Climbs parent by parent until one has a click listener, so a tap on a child text reaches
        // the row that handles it; at the root the cast to View throws.
        var x = v
        while (!x.hasOnClickListeners()) x = x.parent as View
        x.performClick()
    }

    /** The first visible view showing [text]. */
    private fun find(v: View, text: String): View? = when {
        // A hidden view ends the search in its branch, so text under an invisible parent is never
        // found; the walk is depth first and returns the first match in child order.
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun homeShowsBannerTickerRecommendsAndHotListAndRefreshes() {
        val store = Backend.server.store()
        val a = home()
        // The newest news by created must be among the screen's texts, next to the banner title;
        // the store is read only inside synchronized blocks.
        val newest = synchronized(store) { store.list("news").maxByOrNull { it["created"].asLong }!!["title"].asString }
        assertTrue(Backend.texts(a).containsAll(listOf("夏令营报名季", newest)))
        // the ticker's next turn shows the next two news
        val third = synchronized(store) { store.list("news").sortedByDescending { it["created"].asLong }[2]["title"].asString }
        // Called on the presenter directly to step the ticker one turn.
        a.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().mPresenter.notification(false)
        assertTrue(Backend.waitFor { a.findViewById<TextView>(R.id.titleOne).text == third })
        assertEquals(20, a.findViewById<RecyclerView>(R.id.hotRecycler).adapter!!.itemCount)
        // All three recommend tiles must have click listeners, which the tile test below relies
        // on.
        assertTrue(listOf(R.id.imageOne, R.id.imageTwo, R.id.imageThree).all { a.findViewById<View>(it).hasOnClickListeners() })

        val news = JsonObject().apply {
            addProperty("id", 9001); addProperty("title", "刷新后的新通知")
            // created is a minute ahead of now, so this item sorts newest and should reach
            // titleOne after the pull.
            addProperty("created", System.currentTimeMillis() + 60000); addProperty("ctime", "2026-01-01 10:00:00")
        }
        synchronized(store) { store.list("news").add(news) }
        try {
            Backend.pull(a.findViewById(R.id.refreshLayout))
            assertTrue(Backend.waitFor { a.findViewById<TextView>(R.id.titleOne).text == "刷新后的新通知" })
        } finally {
            // Removed in finally so the added row does not stay in the store's news table.
            synchronized(store) { store.list("news").remove(news) }
        }
    }

    @Test
    fun categoryShortcutsOpenTheirScreensAfterLogin() {
        val a = home()
        a.findViewById<View>(R.id.cateOne).performClick()
        // Without a login the first shortcut starts LoginActivity instead of its screen.
        assertEquals(LoginActivity::class.java.name, nextName())
        Backend.login()
        val cates = listOf(R.id.cateOne, R.id.cateTwo, R.id.cateThree, R.id.cateFour, R.id.cateFive, R.id.cateSix, R.id.cateSeven, R.id.cateEight)
        // One nextName() follows each click, so the list holds one started screen per shortcut, in
        // the same order as cates.
        val opened = cates.map { a.findViewById<View>(it).performClick(); nextName() }
        assertEquals(listOf(NewsActivity::class.java, ExperienceActivity::class.java, MaterialActivity::class.java,
            CalendarActivity::class.java, DryActivity::class.java, LectureActivity::class.java, AbilityActivity::class.java,
            ConsultActivity::class.java).map { it.name }, opened)
    }

    @Test
    fun bannerOpensItsTargetPage() {
        val a = home()
        tap(find(a.window.decorView, "夏令营报名季")!!)
        val web = next()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The banner's url extra is built on AppKeys.HOST.
        assertEquals("${AppKeys.HOST}/news/page/1", web.getStringExtra("url"))
    }

    @Test
    fun tickerOpensTheNews() {
        Backend.login()
        tap(home().findViewById(R.id.titleOne))
        assertEquals(NewsActivity::class.java.name, nextName())
    }

    @Test
    fun recommendTilesOpenATopicOrTheirWebTarget() {
        Backend.login()
        val a = home()
        a.findViewById<View>(R.id.imageOne).performClick()
        val topic = next()
        assertEquals(TopicActivity::class.java.name, topic.component!!.className)
        // The first tile carries topic id 1; the third opens a web page instead, checked by its
        // url extra.
        assertEquals(1, topic.getIntExtra("topicId", 0))
        a.findViewById<View>(R.id.imageThree).performClick()
        assertEquals("${AppKeys.HOST}/material/page/1", next().getStringExtra("url"))
    }

    @Test
    fun hotItemsOpenThePostNewsOrExperienceByType() {
        Backend.login()
        val hot = home().findViewById<RecyclerView>(R.id.hotRecycler)
        // Hot items are told apart by view type: 8 opens a post, 1 a news detail and 2 an
        // experience detail; first() fails if the list lacks a type.
        val screens = mapOf(8 to PostDetailActivity::class.java, 1 to DetailActivity::class.java, 2 to ExperienceDetailActivity::class.java)
        for ((type, screen) in screens) {
            val i = (0 until hot.adapter!!.itemCount).first { hot.adapter!!.getItemViewType(it) == type }
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
            // chosen item must be on screen.
            hot.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            assertEquals(screen.name, nextName())
        }
    }

    @Test
    fun signingFromTheCalendarIconGainsEnergyOnceADay() {
        val uid = Backend.login("13900000000")
        val store = Backend.server.store()
        // The user's sign rows are dropped first so today's sign-in is not already recorded.
        synchronized(store) { store.list("signs").removeIf { it["uid"].asInt == uid } }
        val a = home()
        val icon = a.findViewById<ImageView>(R.id.calendarIcon)
        // createdFromResId tells which mipmap the icon was set from: the unsigned one before the
        // click, the signed one after.
        assertEquals(R.mipmap.home_sign_in, shadowOf(icon.drawable).createdFromResId)
        icon.performClick()
        assertTrue(Backend.waitFor { Backend.dialogs().any { it.findViewById<View>(R.id.signBtn) != null } })
        val dialog = Backend.dialogs().first { it.findViewById<View>(R.id.signBtn) != null }
        val signBtn = dialog.findViewById<TextView>(R.id.signBtn)
        signBtn.performClick()
        assertTrue(Backend.waitFor { dialog.findViewById<View>(R.id.energy).visibility == View.VISIBLE })
        // The energy view turns visible only after the sign answer, and it shows a gain of 5.
        assertEquals("+5能量", dialog.findViewById<TextView>(R.id.energy).text.toString())
        assertEquals("签到成功", dialog.findViewById<TextView>(R.id.title).text.toString())
        assertFalse(signBtn.isEnabled)
        assertEquals(R.mipmap.home_signed, shadowOf(icon.drawable).createdFromResId)
        // Exactly one sign row for this user.
        assertEquals(1, synchronized(store) { store.list("signs").count { it["uid"].asInt == uid } })

        // A second sign through HomeModel, bypassing the now disabled button, must bring the
        // already-signed toast and add no row.
        HomeModel().sign()
        assertTrue(Backend.waitFor { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" })
        assertEquals(1, synchronized(store) { store.list("signs").count { it["uid"].asInt == uid } })
    }
}
