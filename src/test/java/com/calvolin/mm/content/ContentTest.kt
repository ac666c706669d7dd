/*
 * Robolectric tests of the content screens against the stub backend. Lists must open the detail
 * for the right backend row, and search bars must open SearchActivity with a type. Detail screens
 * collect, uncollect, like and share, and images save to the gallery. Each store read here takes
 * the store's lock, because request handlers change it on other threads. Tests that add or clear
 * seed rows put them back in finally, so later tests see the original data.
 */
package com.calvolin.mm.content

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import com.calvolin.mm.R
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.news.Screens.next
import com.calvolin.mm.news.Screens.open
import com.calvolin.mm.news.Screens.rows
import com.calvolin.mm.news.freshUser
import com.calvolin.mm.ui.home.ability.AbilityActivity
import com.calvolin.mm.ui.home.ability.detail.AbilityDetailActivity
import com.calvolin.mm.ui.home.consult.ConsultActivity
import com.calvolin.mm.ui.home.consult.ConsultTableFragment
import com.calvolin.mm.ui.home.consult.ConsultWechatFragment
import com.calvolin.mm.ui.home.dry.DryActivity
import com.calvolin.mm.ui.home.dry.detail.DryDetailActivity
import com.calvolin.mm.ui.home.experience.ExperienceActivity
import com.calvolin.mm.ui.home.experience.detail.ExperienceDetailActivity
import com.calvolin.mm.ui.home.lecture.LectureActivity
import com.calvolin.mm.ui.home.lecture.detail.LectureDetailActivity
import com.calvolin.mm.ui.home.material.MaterialActivity
import com.calvolin.mm.ui.home.material.detail.MaterialDetailActivity
import com.calvolin.mm.start.NoWeiboNative
import com.calvolin.mm.ui.SplashActivity
import com.calvolin.mm.ui.main.MainActivity
import com.calvolin.mm.ui.mine.customer.CustomerActivity
import com.calvolin.mm.ui.search.SearchActivity
import com.calvolin.mm.ui.service.ServiceFragment
import com.calvolin.mm.ui.service.detail.ServiceDetailActivity
import com.calvolin.mm.ui.tribune.create.CreatePostActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.google.gson.JsonObject
import com.ralratia.org.mylibrary.comm.PreUtils
import com.sina.weibo.sdk.api.WebpageObject
import java.io.InputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContentTest {
    /**
     * Made with each test instance, so the stub server is already running when setUp runs.
     */
    private val store = Backend.server.store()
    /**
     * The test's user id, used to pick that user's rows from collects and consults.
     */
    private var uid = 0

    /**
     * uid comes from freshUser for every test; collects and consults are filtered by it.
     */
    @Before
    fun setUp() { uid = freshUser(); Backend.quiet() }

    /** Id of the newest row of [table] that [f] keeps. */
    private fun newest(table: String, f: (JsonObject) -> Boolean = { true }) = synchronized(store) {
        // Sorts newest created first, with the higher id winning ties: rows created 5 with ids 3
        // and 7 give 7. first throws when no row passes f.
        store.list(table).filter(f).sortedWith(compareBy({ -it.get("created").asLong }, { -it.get("id").asInt })).first().get("id").asInt
    }

    /** Row [row] of the screen's list opens [cls] with [id]; the search bar, when given, opens search in [scope]. */
    private fun opens(ry: RecyclerView, row: Int, cls: Class<*>, id: Int, search: View? = null, scope: Int = 0) {
        // Clicks index row of the rows returned for row + 1, then reads the next started intent.
        rows(ry, row + 1)[row].performClick()
        val next = next()!!
        assertEquals(cls.name, next.component!!.className)
        // The detail must get the row's id as the int extra id; 0 means it was missing.
        assertEquals(id, next.getIntExtra("id", 0))
        // When a search view is given, its click must start SearchActivity with the int extra type
        // equal to scope.
        search?.performClick()?.let { assertEquals(scope, next()!!.also { assertEquals(SearchActivity::class.java.name, it.component!!.className) }.getIntExtra("type", 0)) }
    }

    /**
     * Idles the main looper until the latest toast reads text, failing with text as the message
     * after the five-second default.
     */
    private fun toast(text: String) = assertTrue(text, Backend.waitFor { ShadowToast.getTextOfLatestToast() == text })

    /**
     * The rid values of this user's collects of the given type, in store order.
     */
    private fun collects(type: Int) = synchronized(store) { store.list("collects").filter { it.get("uid").asInt == uid && it.get("type").asInt == type }.map { it.get("rid").asInt } }

    /** On a detail screen: the star collects and uncollects; the share sheet offers 论坛 or not, and QQ answers. */
    private fun collectAndShare(a: Activity, type: Int, id: Int, forum: Boolean) {
        // The condition never holds, so this idles the looper for 800 ms and lets pending requests
        // answer.
        Backend.waitFor(800) { false }
        a.findViewById<View>(R.id.collectIcon).performClick()
        toast("收藏成功")
        // The first tap must leave exactly one collect with this id; the second leaves none of
        // this type.
        assertEquals(listOf(id), collects(type))
        a.findViewById<View>(R.id.collectIcon).performClick()
        toast("已取消收藏")
        assertEquals(listOf<Int>(), collects(type))
        a.findViewById<View>(R.id.shareIcon).performClick()
        val sheet = Backend.dialog(R.id.qqLayout)
        // The 论坛 entry is visible only when forum is true and gone otherwise.
        assertEquals(if (forum) View.VISIBLE else View.GONE, sheet.findViewById<View>(R.id.tribuneLayout).visibility)
        sheet.findViewById<View>(R.id.qqLayout).performClick()
        // Tapping QQ is expected to end in the 分享失败 toast.
        toast("分享失败")
    }

    @Test
    fun abilityListByCategoryOpensDetail() {
        val a = open(AbilityActivity::class.java)
        // Row 2 must open the newest ability whose acid is 1.
        opens(a.findViewById(R.id.recycleView), 2, AbilityDetailActivity::class.java, newest("abilities") { it.get("acid").asInt == 1 })
    }

    @Test
    fun abilityDetailPageCollectShare() {
        val a = open(AbilityDetailActivity::class.java, "id" to 2)
        // The detail loads its page from H5HOST by URL.
        assertEquals("${com.calvolin.mm.constant.AppKeys.H5HOST}/ability/page/2", shadowOf(a.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // Abilities collect with type 6 and show no 论坛 entry.
        collectAndShare(a, 6, 2, false)
    }

    @Test
    fun consultFormIsCheckedAndKept() {
        val a = open(ConsultActivity::class.java)
        // The form belongs to ConsultTableFragment; its view holds the edit fields and the submit
        // button.
        val f = a.supportFragmentManager.fragments.filterIsInstance<ConsultTableFragment>()[0].requireView()
        // fill sets all nine fields and submits, so calls differ only in phone and question.
        fun fill(phone: String, qa: String) {
            listOf(R.id.nameEdit to "小王", R.id.phoneEdit to phone, R.id.wechatEdit to "wx1", R.id.schoolEdit to "北邮", R.id.majorEdit to "计算机",
                R.id.rankEdit to "3/120", R.id.enEdit to "560", R.id.contactEdit to "晚上", R.id.qaEdit to qa).forEach { f.findViewById<EditText>(it.first).setText(it.second) }
            f.findViewById<View>(R.id.submit).performClick()
        }
        // A seven-digit phone is rejected.
        fill("1380000", "想咨询清华计算机夏令营的准备")
        toast("请输入正确的手机号")
        // With a valid phone, the four-character question fails the ten-character minimum.
        fill("13812345678", "怎么准备")
        toast("问题描述至少10个字")
        fill("13812345678", "想咨询清华计算机夏令营的准备")
        toast("提交成功,我们会尽快联系您~")
        // A good submit finishes the screen and stores a consults row for this user, with name,
        // mobile and question under username, mobile and waq.
        assertTrue(a.isFinishing)
        val kept = synchronized(store) { store.list("consults").last { it.get("uid").asInt == uid } }
        assertEquals(listOf("小王", "13812345678", "想咨询清华计算机夏令营的准备"), listOf("username", "mobile", "waq").map { kept.get(it).asString })
    }

    /** The customer-service QR pictures (fetched from this machine in place of the asset host) save on a long press (consult) or a tap (mine). */
    @Test
    fun customerServiceQrImagesSaveToTheGallery() {
        // Prepended so AssetsHere is tried before Glide's other loaders for GlideUrl models.
        Glide.get(RuntimeEnvironment.getApplication()).registry.prepend(GlideUrl::class.java, InputStream::class.java, AssetsHere)
        val consult = open(ConsultActivity::class.java)
        val f = consult.supportFragmentManager.fragments.filterIsInstance<ConsultWechatFragment>()[0].requireView()
        // The press is repeated inside the wait until one gives 保存成功, since an early press may
        // come before the picture arrives.
        assertTrue(Backend.waitFor { f.findViewById<View>(R.id.customerTwo).performLongClick(); ShadowToast.getTextOfLatestToast() == "保存成功" })
        // Clears toasts so the next wait cannot pass on the consult screen's toast.
        ShadowToast.reset()
        val mine = open(CustomerActivity::class.java)
        assertTrue(Backend.waitFor { mine.findViewById<View>(R.id.wechatOne).performClick(); ShadowToast.getTextOfLatestToast() == "保存成功" })
        // The last MediaStore insert must carry the display name detail.
        assertEquals("detail", shadowOf(mine.contentResolver).insertStatements.last().contentValues.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME))
    }

    /** Glide asks the backend replacement for the asset host's pictures. */
    private object AssetsHere : ModelLoaderFactory<GlideUrl, InputStream> {
        override fun build(multi: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
            // Only URLs under the asset host are taken; others go to the remaining loaders.
            override fun handles(model: GlideUrl) = model.toStringUrl().startsWith("https://assets.example/")
            // Swaps the asset host for AppKeys.HOST and passes the new URL to Glide's HTTP loader.
            override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) = HttpGlideUrlLoader()
                .buildLoadData(GlideUrl(model.toStringUrl().replace("https://assets.example", AppKeys.HOST)), width, height, options)
        }
        /**
         * Nothing is held, so nothing is released.
         */
        override fun teardown() {}
    }

    @Test
    fun dryListSearchAndDetail() {
        val a = open(DryActivity::class.java)
        // Row 2 opens the newest dry item; search must open with type 4.
        opens(a.findViewById(R.id.recycleView), 2, DryDetailActivity::class.java, newest("dry"), a.findViewById(R.id.searchLayout), 4)
    }

    /**
     * Dry items collect with type 4 and show no 论坛 entry.
     */
    @Test
    fun dryDetailCollectShare() = collectAndShare(open(DryDetailActivity::class.java, "id" to 1), 4, 1, false)

    @Test
    fun experienceListSearchAndDetail() {
        val a = open(ExperienceActivity::class.java)
        // Row 2 opens the newest experience; search must open with type 2.
        opens(a.findViewById(R.id.recycleView), 2, ExperienceDetailActivity::class.java, newest("experiences"), a.findViewById(R.id.searchLayout), 2)
    }

    @Test
    fun experienceDetailBodyCollectAndShareToForum() {
        val a = open(ExperienceDetailActivity::class.java, "id" to 1)
        // Waits for the title, which fills in once the detail answers.
        Backend.waitFor { a.findViewById<TextView>(R.id.newsTitleTv).text.isNotEmpty() }
        assertEquals("从双非到清华：我的计算机保研之路", a.findViewById<TextView>(R.id.newsTitleTv).text)
        // The body reaches the WebView through loadDataWithBaseURL, so the check reads that call's
        // data.
        assertTrue(shadowOf(a.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data.contains("最终拿到清华的优秀营员"))
        a.findViewById<WebView>(R.id.webview).scrollTo(0, 400)
        // After a 400px scroll, the to-top button must bring the WebView back to 0.
        a.findViewById<View>(R.id.toTopIv).performClick()
        assertEquals(0, a.findViewById<WebView>(R.id.webview).scrollY)
        // Experiences collect with type 2 and do show 论坛.
        collectAndShare(a, 2, 1, true)
        a.findViewById<View>(R.id.shareIcon).performClick()
        // Opening the sheet again and tapping 论坛 must start CreatePostActivity.
        Backend.dialog(R.id.tribuneLayout).findViewById<View>(R.id.tribuneLayout).performClick()
        assertEquals(CreatePostActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun lectureListSearchAndDetail() {
        val a = open(LectureActivity::class.java)
        // Row 2 opens the newest lecture; search must open with type 5.
        opens(a.findViewById(R.id.recycleView), 2, LectureDetailActivity::class.java, newest("lectures"), a.findViewById(R.id.searchLayout), 5)
        // with no subjects for the tabs, the lectures still list
        val subjects = synchronized(store) { store.list("subjects").toList().also { store.list("subjects").clear() } }
        // subjects was copied and then emptied; finally puts the copy back.
        try {
            val b = open(LectureActivity::class.java)
            // More than two rows shows that the lectures list even with no tabs.
            assertTrue(Backend.waitFor { b.findViewById<RecyclerView>(R.id.recycleView).adapter!!.itemCount > 2 })
        } finally { synchronized(store) { store.list("subjects").addAll(subjects) } }
    }

    @Test
    fun lectureDetailVideoLikeCollectShare() {
        val a = open(LectureDetailActivity::class.java, "id" to 1)
        val likes = a.findViewById<TextView>(R.id.likeNum)
        // n is read only once the like count has loaded.
        Backend.waitFor { likes.text.isNotEmpty() }
        val n = likes.text.toString().toInt()
        assertEquals("保研全流程规划公开课", a.findViewById<TextView>(R.id.videoTitle).text)
        // The player's source must be the lecture's video under the download path.
        assertTrue(a.findViewById<cn.jzvd.JzvdStd>(R.id.mVideo).jzDataSource.currentUrl.toString().endsWith("/download/lecture1.mp4"))
        a.findViewById<View>(R.id.likeIcon).performClick()
        // The shown count changes at once on tap, for example 7 to 8, while the backend's lkcount
        // catches up later, hence the wait.
        assertEquals("${n + 1}", likes.text)
        Backend.waitFor { synchronized(store) { store.find("lectures", 1).get("lkcount").asInt } == n + 1 }
        // A second tap undoes the like both on screen and in the store.
        a.findViewById<View>(R.id.likeIcon).performClick()
        assertEquals("$n", likes.text)
        assertTrue(Backend.waitFor { synchronized(store) { store.find("lectures", 1).get("lkcount").asInt } == n })
        // Lectures collect with type 5 and show no 论坛 entry.
        collectAndShare(a, 5, 1, false)
    }

    @Test
    fun materialListDetailAndDownloadTips() {
        // 21 extra rows, ids 901 to 921 and created 1001 to 1021, so load-more has rows to fetch.
        val extra = (1..21).map { k -> JsonObject().apply { addProperty("id", 900 + k); addProperty("title", "资料$k"); addProperty("created", 1000L + k) } }
        synchronized(store) { store.list("materials").addAll(extra) }
        try {
            val a = open(MaterialActivity::class.java)
            val list = a.findViewById<RecyclerView>(R.id.recycleView)
            // Row 0 must still be the seed material with id 1.
            opens(list, 0, MaterialDetailActivity::class.java, 1)
            // Loads the next page, then records the titles of the first 25 rows.
            Backend.pull(a.findViewById(R.id.refreshLayout), more = true)
            val titles = rows(list, 25).map { it.findViewById<TextView>(R.id.title).text.toString() }
            list.scrollToPosition(24)
            // A refresh from far down must cut the list back to 20 rows, with the same first 20
            // titles as before.
            Backend.pull(a.findViewById(R.id.refreshLayout))
            assertTrue(Backend.waitFor { list.adapter!!.itemCount == 20 })
            assertEquals(titles.take(20), rows(list).map { it.findViewById<TextView>(R.id.title).text.toString() })
        } finally { synchronized(store) { store.list("materials").removeAll(extra) } }
        val d = open(MaterialDetailActivity::class.java, "id" to 1)
        Backend.waitFor(800) { false }
        // lookAll shows a dialog whose text starts with 资料通过客服领取; its close button must leave no
        // dialog showing.
        d.findViewById<View>(R.id.lookAll).performClick()
        assertTrue(Backend.texts(d).any { it.startsWith("资料通过客服领取") })
        Backend.dialog(R.id.close).findViewById<View>(R.id.close).performClick()
        assertTrue(Backend.dialogs().isEmpty())
    }

    @Test
    fun serviceTabConsultSearchAndDetail() {
        val a = open(MainActivity::class.java)
        a.findViewById<View>(R.id.tabService).performClick()
        // Waits until ServiceFragment has a view before reading it.
        Backend.waitFor { a.supportFragmentManager.fragments.any { it is ServiceFragment && it.view != null } }
        val f = a.supportFragmentManager.fragments.filterIsInstance<ServiceFragment>()[0].requireView()
        // The fragment's consult button must start ConsultActivity.
        f.findViewById<View>(R.id.consult).performClick()
        assertEquals(ConsultActivity::class.java.name, next()!!.component!!.className)
        // Row 1 opens the newest service; search must open with type 7.
        opens(f.findViewById(R.id.recycleView), 1, ServiceDetailActivity::class.java, newest("services"), f.findViewById(R.id.searchLayout), 7)
        val d = open(ServiceDetailActivity::class.java, "id" to 1)
        // The detail loads its page by a URL ending in /service/page/1, and its consult button
        // also starts ConsultActivity.
        assertTrue(shadowOf(d.findViewById<WebView>(R.id.webview)).lastLoadedUrl.endsWith("/service/page/1"))
        d.findViewById<View>(R.id.consult).performClick()
        assertEquals(ConsultActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun postImagesOpenFullScreenWithACounter() {
        val a = open(com.calvolin.mm.ui.tribune.detail.PostDetailActivity::class.java, "id" to 1)
        // The image list inside the first post row.
        val images = rows(a.findViewById(R.id.recycleView))[0].findViewById<RecyclerView>(R.id.contentRy)
        // Tapping the second image must open the viewer at 2/2.
        rows(images, 2)[1].performClick()
        val viewer = Backend.dialog(R.id.position)
        assertEquals("2/2", viewer.findViewById<TextView>(R.id.position).text)
        // a slow drag back to the first image
        val pager = viewer.findViewById<RecyclerView>(R.id.recyclerView)
        // Down at x 100, moves to 300 and 500, up at 500, each event one second after the last: a
        // slow rightward drag toward the first image.
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_UP to 500f)
            .forEachIndexed { i, (action, x) -> pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 1000L, action, x, 200f, 0)) }
        // Two seconds of looper time let the pager settle before the counter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("1/2", viewer.findViewById<TextView>(R.id.position).text)
    }

    /** WeChat session and moments, and Weibo once the splash has set it up, get the item's title, text and link. */
    @Test
    @Config(shadows = [NoWeiboNative::class], instrumentedPackages = ["com.weibo.ssosdk"])
    fun shareSheetHandsTheItemToWechatAndWeibo() {
        // Registers a Weibo SDK service and an intent filter for its identity action with the
        // package manager, so that action resolves to it.
        val weibo = ComponentName("com.sina.weibo", "com.sina.weibo.SdkService")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
            addServiceIfNotPresent(weibo)
            addIntentFilterForService(weibo, IntentFilter("com.sina.weibo.action.sdkidentity").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        // haveEnterApp is set before the splash runs, and the intents the splash starts are
        // drained, so share reads only its own.
        PreUtils.saveBoolN(AppKeys.haveEnterApp, true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        while (next() != null) continue
        val a = open(DryDetailActivity::class.java, "id" to 1)
        Backend.waitFor(800) { false }
        val title = "保研择校：如何根据排名定位目标院校"
        // share opens the sheet, taps the target, and waits for the next started intent.
        fun share(id: Int): Intent {
            a.findViewById<View>(R.id.shareIcon).performClick()
            Backend.dialog(id).findViewById<View>(id).performClick()
            var i: Intent? = null
            assertTrue(Backend.waitFor { next()?.also { i = it } != null })
            return i!!
        }
        // The session share uses scene 0 and moments uses scene 1. Both carry the title as title
        // and description, plus the dry page URL.
        listOf(R.id.wechatLayout to 0, R.id.friendCircle to 1).forEach { (id, scene) ->
            val i = share(id)
            assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", i.component!!.className)
            assertEquals(listOf(title, title, "${AppKeys.H5HOST}/dry/page/1", "$scene"),
                listOf("_wxobject_title", "_wxobject_description", "_wxwebpageobject_webpageUrl", "_wxapi_sendmessagetowx_req_scene").map { "${i.extras!!.get(it)}" })
        }
        // Weibo must get a WebpageObject with the same title, description and action URL.
        val page = share(R.id.sinaLayout).getParcelableExtra<WebpageObject>("_weibo_message_media")!!
        assertEquals(listOf(title, title, "${AppKeys.H5HOST}/dry/page/1"), listOf(page.title, page.description, page.actionUrl))
    }

    @Test
    fun longPressSavesTheImageToTheGallery() {
        val a = open(com.calvolin.mm.ui.tribune.detail.PostDetailActivity::class.java, "id" to 1)
        // Opens the viewer at the second image of the first post.
        rows(rows(a.findViewById(R.id.recycleView))[0].findViewById(R.id.contentRy), 2)[1].performClick()
        val big = rows(Backend.dialog(R.id.recyclerView).findViewById(R.id.recyclerView))[0].findViewById<View>(R.id.cover)
        // The long press is repeated until one gives 保存成功, and the last MediaStore insert must be
        // named detail.
        assertTrue(Backend.waitFor { big.performLongClick(); ShadowToast.getTextOfLatestToast() == "保存成功" })
        assertEquals("detail", shadowOf(a.contentResolver).insertStatements.last().contentValues.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME))
    }
}
