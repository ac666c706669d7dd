/*
 * Covers the mine tab and the screens it opens under Robolectric, against the test Backend's
 * store. setUp() reads Backend.server and calls Backend.quiet() before each test. Most tests then
 * make a user of their own with freshUser, add rows to store tables through rows(), open a screen
 * and wait for its list or text. started() takes the next launched intent, so each click is
 * checked right after it, by opens() or by reading its extras. Paging is checked as 20 rows on the
 * first page and 21 after a load-more pull, and a plain pull from the bottom brings the list back
 * to the first page.
 */
package com.calvolin.mm.mine

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import com.calvolin.mm.Backend.started
import com.calvolin.mm.Backend.store
import com.calvolin.mm.R
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.news.Screens.rows
import com.calvolin.mm.ui.calendar.CalendarActivity
import com.calvolin.mm.ui.home.news.detail.DetailActivity
import com.calvolin.mm.ui.main.MainActivity
import com.calvolin.mm.ui.mine.MineFragment
import com.calvolin.mm.ui.mine.aboutapp.AboutAppActivity
import com.calvolin.mm.ui.mine.aboutus.AboutUsActivity
import com.calvolin.mm.ui.mine.badge.BadgeActivity
import com.calvolin.mm.ui.mine.customer.CustomerActivity
import com.calvolin.mm.ui.mine.energy.EnergyActivity
import com.calvolin.mm.ui.mine.favorite.FavoriteActivity
import com.calvolin.mm.ui.mine.feedback.FeedbackActivity
import com.calvolin.mm.ui.mine.getenergy.GetEnergyActivity
import com.calvolin.mm.ui.mine.history.HistoryActivity
import com.calvolin.mm.ui.mine.invite.InviteActivity
import com.calvolin.mm.ui.mine.message.MessageActivity
import com.calvolin.mm.ui.mine.message.detail.MessageDetailActivity
import com.calvolin.mm.ui.mine.post.PostActivity
import com.calvolin.mm.ui.mine.reply.ReplyActivity
import com.calvolin.mm.ui.mine.setting.SettingActivity
import com.calvolin.mm.ui.tribune.detail.PostDetailActivity
import com.calvolin.mm.ui.user.LoginActivity
import com.calvolin.mm.ui.user.changephone.ChangePhoneActivity
import com.calvolin.mm.ui.user.changepwd.ChangePwdActivity
import com.calvolin.mm.ui.web.WebActivity
import com.calvolin.mm.user.*
import com.google.gson.JsonObject
import com.ralratia.org.mylibrary.comm.PreUtils
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * No login in setUp: each test picks its own user, and the last test opens its screens with none.
 */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * started() consumes one intent, so a click that started nothing fails on the !!.
     */
    private fun opens(c: Class<*>) = assertEquals(c.name, started()!!.component!!.className)

    /**
     * Appends n rows for uid, row k created k seconds before now, so row 1 is newest and extra
     * fills the other fields from k. Example: n 21 gives created from now minus 1000 ms down to
     * now minus 21000 ms.
     */
    private fun rows(table: String, uid: Int, n: Int, extra: (Int, JsonObject) -> Unit) = store { s ->
        for (k in 1..n) s.list(table).add(JsonObject().apply {
            addProperty("uid", uid); addProperty("created", System.currentTimeMillis() - k * 1000L); extra(k, this)
        })
    }

    private fun RecyclerView.count() = adapter!!.itemCount

    @Before
    fun setUp() {
        Backend.server
        Backend.quiet()
    }

    @Test
    fun mineTabShowsMeTheRedDotAndOpensEachEntry() {
        freshUser("13500000001")
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = c.get()
        main.tap(R.id.tabMine)
        // The tab's first loads get half a second before the fragment is looked up.
        Backend.waitFor(500) { false }
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
        assertTrue(Backend.waitFor { mine.findViewById<TextView>(R.id.userName).text == "新人13500000001" })
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.messageRedDot).visibility)
        // Takes any start already pending, so the first opens() in the loop sees the first entry's
        // screen.
        started()
        // Thirteen entries, each paired with the screen one click on it starts; the About Us title
        // leads to WebActivity.
        for ((id, c) in listOf(R.id.cateOneLayout to BadgeActivity::class.java, R.id.cateTwoLayout to PostActivity::class.java,
                R.id.cateThreeLayout to MessageActivity::class.java, R.id.cateFourLayout to FavoriteActivity::class.java,
                R.id.cateFiveLayout to EnergyActivity::class.java, R.id.cateSixLayout to InviteActivity::class.java,
                R.id.cateSevenLayout to FeedbackActivity::class.java, R.id.cateEightLayout to HistoryActivity::class.java,
                R.id.setting to SettingActivity::class.java, R.id.aboutUsTitle to WebActivity::class.java,
                R.id.aboutAppTitle to AboutAppActivity::class.java, R.id.customerTitle to CustomerActivity::class.java,
                R.id.calendarLayout to CalendarActivity::class.java)) {
            mine.findViewById<View>(id).performClick()
            opens(c)
        }
        // With the token emptied, the resume must put the logged-out text back in the name view.
        PreUtils.saveString(AppKeys.userToken, "")
        c.pause().resume()
        assertEquals("点击登录", mine.findViewById<TextView>(R.id.userName).text.toString())
    }

    @Test
    fun badgesLightUpToMyLevelAndTheSignButtonSignsIn() {
        val uid = freshUser("13500000002")
        // Energy 60 must light the first three badges and leave the fourth dark.
        store { s -> s.find("users", uid).addProperty("energy", 60) }
        val a = open(BadgeActivity::class.java)
        assertTrue(Backend.waitFor { a.text(R.id.registerDays) == "陪伴保研人的1天" })
        val list = a.findViewById<RecyclerView>(R.id.recycleView)
        // Reads the drawable each of the first 8 rows was set from; only the first four are
        // compared.
        val lit = (0 until 8).map { shadowOf(list.row(it).findViewById<ImageView>(R.id.cover).drawable).createdFromResId }
        assertEquals(listOf(R.mipmap.badge_1_light, R.mipmap.badge_2_light, R.mipmap.badge_3_light, R.mipmap.badge_4), lit.take(4))
        a.tap(R.id.signBtn)
        // A lambda, so each call lists the sign buttons of the dialogs open at that moment.
        val sign = { Backend.dialogs().mapNotNull { it.findViewById<View>(R.id.signBtn) } }
        assertTrue(Backend.waitFor { sign().isNotEmpty() })
        sign().single().performClick()
        // The sign dialog closing marks the answer; energy goes from 60 to 65.
        assertTrue(Backend.waitFor { sign().isEmpty() })
        assertEquals(65, store { it.find("users", uid)["energy"].asInt })
    }

    @Test
    fun myPostsPageDeleteAndOpen() {
        val uid = freshUser("13500000003")
        // Ids 1001 to 1021 with 1001 created newest, so post 1001 is row 0.
        rows("posts", uid, 21) { k, j -> j.addProperty("id", 1000 + k); j.addProperty("title", "帖$k"); j.addProperty("content", "内容$k"); j.addProperty("tribuneType", 0) }
        val a = open(PostActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recycleView)
        assertTrue(Backend.waitFor { list.count() == 20 })
        Backend.pull(a.findViewById(R.id.refreshLayout), more = true)
        assertTrue(Backend.waitFor { list.count() == 21 })
        list.row(0).findViewById<View>(R.id.delIcon).performClick()
        // Deleting row 0 leaves 20 rows and removes post 1001 from the store.
        assertTrue(Backend.waitFor { list.count() == 20 })
        assertNull(store { it.find("posts", 1001) })
        list.row(0).performClick()
        val next = started()!!
        assertEquals(PostDetailActivity::class.java.name, next.component!!.className)
        // With 1001 gone, row 0 is now post 1002.
        assertEquals(1002, next.getIntExtra("id", 0))
        // a post whose text is gone shows none, not the text its row had
        store { it.find("posts", 1002).addProperty("content", "") }
        Backend.pull(a.findViewById(R.id.refreshLayout))
        assertTrue(Backend.waitFor { list.row(0).findViewById<TextView>(R.id.content).text.isEmpty() })
    }

    @Test
    fun myMessagesListAndOpenOne() {
        val uid = freshUser("13500000004")
        store { s -> s.list("messages").add(JsonObject().apply {
            addProperty("id", 900); addProperty("uid", uid); addProperty("type", 1); addProperty("title", "给你的通知")
            addProperty("content", "通知内容"); addProperty("created", System.currentTimeMillis()); addProperty("ctime", "2026-12-17 10:00:00") }) }
        val a = open(MessageActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recycleView)
        // The list shows this user's messages and those with uid 0, so the expected count is taken
        // from the store.
        val all = store { s -> s.list("messages").count { it["uid"].asInt == 0 || it["uid"].asInt == uid } }
        assertTrue(Backend.waitFor { list.count() == all })
        // The added message is created now, so it is expected at row 0.
        val row = list.row(0)
        assertEquals("给你的通知", row.findViewById<TextView>(R.id.title).text.toString())
        row.performClick()
        // The detail screen is built from the started intent, so it gets the extras the row put
        // in.
        val d = open(MessageDetailActivity::class.java, started()!!)
        assertTrue(Backend.waitFor { d.text(R.id.content) == "通知内容" })
        assertEquals("给你的通知", d.text(R.id.articleTitle))
    }

    @Test
    fun favouritesPageWithAnEmptyStateAndOpenTheirDetail() {
        val uid = freshUser("13500000005")
        // Opened before any collects exist, to reach the empty placeholder.
        val empty = open(FavoriteActivity::class.java)
        assertTrue(Backend.waitFor { empty.text(R.id.placeHolderTip) == "还没有收藏，去收藏吧~" })
        // Collects of type 1 with rids 1 to 21; rid 1 is the newest, so row 0 opens news 1.
        rows("collects", uid, 21) { k, j -> j.addProperty("type", 1); j.addProperty("rid", k) }
        val a = open(FavoriteActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recycleView)
        assertTrue(Backend.waitFor { list.count() == 20 })
        Backend.pull(a.findViewById(R.id.refreshLayout), more = true)
        assertTrue(Backend.waitFor { list.count() == 21 })
        // Scrolled to the last row before the plain pull, which must bring the list back to the
        // first 20.
        list.scrollToPosition(20)
        Backend.pull(a.findViewById(R.id.refreshLayout))
        assertTrue(Backend.waitFor { list.count() == 20 })
        list.row(0).performClick()
        val next = started()!!
        assertEquals(DetailActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("id", 0))
    }

    @Test
    fun energyShowsMyBalanceAndTheTasks() {
        val uid = freshUser("13500000006")
        store { s -> s.find("users", uid).addProperty("energy", 42) }
        val a = open(EnergyActivity::class.java)
        // mineEnergy shows the stored 42; the task list has 3 rows, the first giving 5 per day.
        assertTrue(Backend.waitFor { a.text(R.id.mineEnergy) == "42" })
        val list = a.findViewById<RecyclerView>(R.id.recycleView)
        assertTrue(Backend.waitFor { list.count() == 3 })
        assertEquals("5/天", list.row(0).findViewById<TextView>(R.id.energy).text.toString())
    }

    @Test
    fun inviteShowsMyCodeCopiesItAndBindsAnInviterOnce() {
        val uid = freshUser("13500000007")
        val a = open(InviteActivity::class.java)
        // The user's own code is N followed by the phone number, and 0 people are counted as
        // invited.
        assertTrue(Backend.waitFor { a.text(R.id.code) == "N13500000007" })
        assertNotNull(a.findViewById<ImageView>(R.id.qrcode).drawable)
        assertEquals("0", a.text(R.id.num))
        a.tap(R.id.copy)
        val clip = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("N13500000007", clip.primaryClip!!.getItemAt(0).text.toString())
        // An unknown code is refused; YJ0001 binds, a further tap is refused and the user's pcode
        // in the store is YJ0001.
        a.type(R.id.pcode, "NOPE")
        a.tap(R.id.bind)
        assertEquals("邀请码不存在", toast())
        a.type(R.id.pcode, "YJ0001")
        a.tap(R.id.bind)
        assertTrue(Backend.waitFor { a.text(R.id.pcode) == "已绑定邀请码 YJ0001" })
        a.tap(R.id.bind)
        assertEquals("已经绑定了", toast())
        assertEquals("YJ0001", store { it.find("users", uid)["pcode"].asString })
    }

    @Test
    fun feedbackOfTenCharactersIsSentAndShorterRefused() {
        val uid = freshUser("13500000008")
        val a = open(FeedbackActivity::class.java)
        // Text shorter than the minimum is refused with qa_content_min_lenth; the longer text is
        // sent, the screen finishes and a feedback row is stored.
        a.type(R.id.contentEdit, "太短了")
        a.tap(R.id.submit)
        assertEquals(a.getString(R.string.qa_content_min_lenth), toast())
        a.type(R.id.contentEdit, "希望增加更多院校的夏令营信息")
        a.tap(R.id.submit)
        assertTrue(Backend.waitFor { a.isFinishing })
        assertEquals("提交成功，感谢反馈", toast())
        assertTrue(store { s -> s.list("feedback").any { it["uid"].asInt == uid && it["content"].asString == "希望增加更多院校的夏令营信息" } })
    }

    @Test
    fun historyHoldsTheDetailsIOpened() {
        val uid = freshUser("13500000009")
        // Opening the detail of news 3 is what must put it in this user's history.
        open(DetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java).putExtra("id", 3))
        val title = store { it.find("news", 3)["title"].asString }
        val a = open(HistoryActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recycleView)
        assertTrue(Backend.waitFor { list.count() == 1 })
        assertEquals(title, list.row(0).findViewById<TextView>(R.id.title).text.toString())
        list.row(0).performClick()
        assertEquals(3, started()!!.getIntExtra("id", 0))
        // 21 more visits are added to the earlier one, to check paging and the reload.
        rows("visits", uid, 21) { k, j -> j.addProperty("type", 1); j.addProperty("rid", k) }
        val b = open(HistoryActivity::class.java)
        val more = b.findViewById<RecyclerView>(R.id.recycleView)
        assertTrue(Backend.waitFor { more.count() == 20 })
        Backend.pull(b.findViewById(R.id.refreshLayout), more = true)
        // Titles of 21 rows are read after the more pull; the plain pull from the bottom must give
        // back the same first 20 in order.
        val titles = rows(more, 21).map { it.findViewById<TextView>(R.id.title).text.toString() }
        more.scrollToPosition(20)
        Backend.pull(b.findViewById(R.id.refreshLayout))
        assertTrue(Backend.waitFor { more.count() == 20 })
        assertEquals(titles.take(20), rows(more).map { it.findViewById<TextView>(R.id.title).text.toString() })
    }

    @Test
    fun repliesListMyPostsWithTheirUnreadCounts() {
        val uid = freshUser("13500000010")
        // One post 2000 by this user and two comments on it from uid 2 with ruid set to the user;
        // the row's time view then shows the count 2.
        rows("posts", uid, 1) { _, j -> j.addProperty("id", 2000); j.addProperty("title", "求助"); j.addProperty("content", "c"); j.addProperty("tribuneType", 0) }
        rows("comments", 2, 2) { k, j -> j.addProperty("id", 2000 + k); j.addProperty("rid", 2000); j.addProperty("ruid", uid); j.addProperty("content", "回$k") }
        val a = open(ReplyActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recycleView)
        assertTrue(Backend.waitFor { list.count() == 1 })
        assertEquals("2", list.row(0).findViewById<TextView>(R.id.time).text.toString())
        // a post whose title is gone shows none, not the title its row had
        store { it.find("posts", 2000).addProperty("title", "") }
        Backend.pull(a.findViewById(R.id.refreshLayout))
        assertTrue(Backend.waitFor { list.row(0).findViewById<TextView>(R.id.title).text.isEmpty() })
    }

    @Test
    fun settingsRowsOpenTheirScreensAndAboutAppShowsTheVersion() {
        Backend.login()
        val a = open(SettingActivity::class.java)
        // Takes any pending start so each opens() in the loop sees its own click.
        started()
        for ((id, c) in listOf(R.id.changePhone to ChangePhoneActivity::class.java, R.id.changeLoginPwd to ChangePwdActivity::class.java,
                R.id.aboutApp to AboutAppActivity::class.java, R.id.userScheme to WebActivity::class.java, R.id.privateScheme to WebActivity::class.java)) {
            a.tap(id)
            opens(c)
        }
        assertEquals("3.1.6", open(AboutAppActivity::class.java).text(R.id.versionName))
    }

    @Test
    fun legacyAboutUsAndGetEnergyScreensAreBuilt() {
        // These two screens are only checked to start without finishing.
        assertFalse(open(AboutUsActivity::class.java).isFinishing)
        assertFalse(open(GetEnergyActivity::class.java).isFinishing)
    }
}
