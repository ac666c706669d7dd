/*
 * Robolectric tests that drive the main screen, a topic screen and the web screen against the stub
 * backend reached through Backend, and that also run BaseModel's request chain directly to check
 * how failures turn into ApiErrorModel values. Every test touches Backend.server and calls
 * Backend.quiet before building an activity, either itself or through main(). Some tests hold the
 * monitor of the backend's store while an activity starts, so the loading dialog can be checked
 * before any answer is handled. They then poll with Backend.waitFor for toasts, token changes or
 * list contents. AppKeys.HOST is shared, so it is put back right after each BaseModel built
 * against another host.
 */
package com.calvolin.mm.start

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.calvolin.mm.Backend
import com.calvolin.mm.R
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.ApiErrorModel
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.dialog.LoadingAnimation
import com.calvolin.mm.ui.main.MainActivity
import com.calvolin.mm.ui.topic.TopicActivity
import com.calvolin.mm.ui.user.LoginActivity
import com.calvolin.mm.ui.web.WebActivity
import com.calvolin.mm.vo.BannerVo
import com.google.gson.JsonObject
import com.ralratia.org.mylibrary.comm.PreUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Request plumbing, the main screen and the web screen. */
@RunWith(RobolectricTestRunner::class)
class MainTest {
    /**
     * The Robolectric application, read again on each access; its shadow records the intents the
     * screens under test start.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Builds MainActivity through create, start and resume. The login state is whatever token
     * PreUtils holds at the time of the call.
     */
    private fun main(): MainActivity {
        Backend.server
        Backend.quiet()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Has two halves. First, topic 999 is refused: the spinner is up while the answer is held,
     * then a toast appears and no dialog is left. Second, the stored token is "expired", and the
     * request fired from the calendar icon must clear the token and start MainActivity again.
     */
    @Test
    fun requestsShowTheSpinnerToastRefusalsAndLogOutOnAnExpiredToken() {
        Backend.server
        Backend.quiet()
        Backend.login()
        // a spinner and requests left by earlier tests: the spinner can't be dismissed under this test's looper
        LoadingAnimation::class.java.getDeclaredField("alterDialog").apply { isAccessible = true }.set(null, null)
        LoadingAnimation.resetCounts()
        // The activity is built and the dialog checked inside the lock. The answer can only be
        // handled after the lock is released, which is why the toast is awaited outside the block.
        synchronized(Backend.server.store()) { // holds the backend's answer back
            Robolectric.buildActivity(TopicActivity::class.java, Intent().putExtra("topicId", 999)).setup()
            assertTrue(Backend.dialogs().isNotEmpty())
        }
        assertTrue(Backend.waitFor { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("专题不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(Backend.dialogs().isEmpty())

        PreUtils.saveString(AppKeys.userToken, "expired")
        // main() runs while the store is locked, so the spinner raised by its start-up requests is
        // still showing when checked. The activity is kept so the calendar icon can be clicked
        // after the lock is released.
        val main = synchronized(Backend.server.store()) { main().also { assertTrue(Backend.dialogs().isNotEmpty()) } }
        main.findViewById<View>(R.id.calendarIcon).performClick()
        assertTrue(Backend.waitFor { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" })
        // The token is overwritten with an empty string rather than removed, so reading it with a
        // null default still yields "".
        assertEquals("", PreUtils.getString(AppKeys.userToken, null))
        // nextStartedActivity takes the next recorded intent off the application shadow's queue.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * Runs the same banner request through three BaseModel instances: the live stub backend, a
     * MockWebServer answering 403 with HTML, and an unreachable loopback port. Each failure must
     * map to a fixed ApiErrorModel. With the active network removed, the unreachable model's
     * banners call must still fill bannerList.
     */
    @Test
    fun unreachableBackendGivesTheNetworkErrorOnlineAndTheCachedAnswerOffline() {
        main()
        val host = AppKeys.HOST
        // Subscribes a BaseObserver to the model's banners(1) call, composed with that model's
        // transformer, and records the ApiErrorModel it is given. The waitFor result is ignored,
        // so if no failure arrives the function returns null and the caller's comparison fails.
        fun failure(model: BaseModel, success: () -> Unit = {}): ApiErrorModel? {
            var error: ApiErrorModel? = null
            model.retrofit.create(API.ISystem::class.java).banners(1).compose(model.transformer())
                .subscribe(object : BaseObserver<ObjectRes<PageVo<BannerVo>>>() {
                    override fun success(data: ObjectRes<PageVo<BannerVo>>) = success()
                    override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) { error = apiErrorModel }
                })
            Backend.waitFor { error != null }
            return error
        }
        val live = BaseModel().apply { banners(1) }
        assertTrue(Backend.waitFor { live.bannerList.value != null })
        // a fault in the screen's success() is reported as a failure, with no logout
        PreUtils.saveString(AppKeys.userToken, "kept")
        // The success callback throws. The result must still be the 700 error, and the token must
        // stay, so a fault in success() is turned into a failure rather than a logout.
        assertEquals(ApiErrorModel(700, "未知错误"), failure(live) { throw IllegalStateException() })
        assertEquals("kept", PreUtils.getString(AppKeys.userToken, null))
        // an HTTP error whose body isn't JSON
        MockWebServer().use { web ->
            web.enqueue(MockResponse().setResponseCode(403).setBody("<html>forbidden</html>"))
            // HOST is read when a BaseModel is built, so it points at the mock server only around
            // the constructor. Later models go back to the stub backend.
            AppKeys.HOST = web.url("/").toString().trimEnd('/')
            val forbidden = BaseModel()
            AppKeys.HOST = host
            assertEquals(ApiErrorModel(700, "未知错误"), failure(forbidden))
        }
        // A loopback port where the test expects the connection to fail while the network is still
        // reported as up; that must give the 499 error.
        AppKeys.HOST = "http://127.0.0.1:1"
        val dead = BaseModel()
        AppKeys.HOST = host
        assertEquals(ApiErrorModel(499, "网络未连接"), failure(dead))

        // Clearing the active network info makes the app see no connection. The same unreachable
        // model then yields the two banner titles instead of an error.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        dead.banners(1)
        assertTrue(Backend.waitFor { dead.bannerList.value != null })
        assertEquals(listOf("夏令营报名季", "保研经验分享"), dead.bannerList.value!!.map { it.title })
    }

    /**
     * Before login, the school tab starts LoginActivity and the pager stays on page 0. After
     * Backend.login, each tab moves the pager to its own page. tabHome comes last, so the final
     * colour check sees the home title selected.
     */
    @Test
    fun tabsSwitchThePagerAndSendLoggedOutUsersToLogin() {
        val main = main()
        val pager = main.findViewById<ViewPager>(R.id.fragmentContainer)
        main.findViewById<View>(R.id.tabSchool).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(0, pager.currentItem)
        Backend.login()
        for ((tab, page) in listOf(R.id.tabSchool to 1, R.id.tabTribune to 2, R.id.tabService to 3, R.id.tabMine to 4, R.id.tabHome to 0)) {
            main.findViewById<View>(tab).performClick()
            assertEquals(page, pager.currentItem)
        }
        assertEquals(ContextCompat.getColor(main, R.color.colorAccent), main.findViewById<TextView>(R.id.homeTitle).currentTextColor)
    }

    /**
     * Adds 100 unread messages for the logged-in user while holding the store's lock. The dot must
     * cap the count at "99+". The finally block removes these entries again, so later tests see
     * the message list as it was.
     */
    @Test
    fun unreadCountShowsOnTheRedDot() {
        val uid = Backend.login("13900000000")
        val store = Backend.server.store()
        val pms = (1..100).map { JsonObject().apply { addProperty("to", uid); addProperty("read", false) } }
        synchronized(store) { store.list("pms").addAll(pms) }
        try {
            val dot = main().findViewById<TextView>(R.id.redDot)
            assertTrue(Backend.waitFor { dot.text == "99+" })
            assertEquals(View.VISIBLE, dot.visibility)
        } finally {
            synchronized(store) { store.list("pms").removeAll(pms) }
        }
    }

    /**
     * The first back press only shows the once_more_exit toast and leaves the activity open; the
     * second one finishes it.
     */
    @Test
    fun backOnceWarnsAndTwiceLeaves() {
        val main = main()
        main.onBackPressed()
        assertEquals(main.getString(R.string.once_more_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /**
     * WebActivity must load its url extra unchanged. The WebChromeClient is called by hand with a
     * title, since no page really loads, and the title must show in pageTitle.
     */
    @Test
    fun webScreenLoadsItsUrlAndShowsThePageTitle() {
        Backend.quiet()
        val url = "${AppKeys.H5HOST}/scheme/us"
        val web = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("url", url)).setup().get()
        val view = web.findViewById<WebView>(R.id.webview)
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        shadowOf(view).webChromeClient.onReceivedTitle(view, "关于我们")
        assertEquals("关于我们", web.findViewById<TextView>(R.id.pageTitle).text.toString())
    }
}
