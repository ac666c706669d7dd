/*
 * Tests of app start: the consent dialog, the guide pager, scheme and deep links, push and
 * promotional popups, and the update dialog with its downloads. Activities are built directly with
 * Robolectric. The screen each one starts is read back from the application shadow through next.
 * Popup and update throttling is driven by timestamps saved in PreUtils. The Config swaps in
 * NoWeiboNative so the Weibo SDK class can load under the JVM.
 */
package com.calvolin.mm.start

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calvolin.mm.App
import com.calvolin.mm.Backend
import com.calvolin.mm.R
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.ui.GuideActivity
import com.calvolin.mm.install.DownloadTaskUtil
import com.calvolin.mm.ui.SchemeActivity
import com.calvolin.mm.ui.SplashActivity
import com.calvolin.mm.ui.main.MainActivity
import com.calvolin.mm.ui.mine.aboutapp.AboutAppActivity
import com.calvolin.mm.ui.tribune.detail.PostDetailActivity
import com.calvolin.mm.ui.user.LoginActivity
import com.calvolin.mm.ui.web.WebActivity
import com.calvolin.mm.ui.home.ability.detail.AbilityDetailActivity
import com.liulishuo.filedownloader.services.FileDownloadService
import com.ralratia.org.mylibrary.comm.PreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.URL
import java.time.Duration

/** The start, the guide, deep links, the push and promotional popups, the update check. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoWeiboNative::class], instrumentedPackages = ["com.weibo.ssosdk"])
class LaunchTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    private fun nextName() = next()?.component?.className
    /**
     * AboutAppActivity is used as the host screen for popups, with the given extras as its intent.
     */
    private fun about(extras: Intent = Intent()) =
        Robolectric.buildActivity(AboutAppActivity::class.java, extras).setup().get()

    @Test
    fun consentLinksOpenTheSchemePagesAndAgreeOpensTheGuide() {
        // Evaluated only to initialise the backend before the splash starts.
        Backend.server
        assertSame(app, App.instance())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = Backend.dialogs().first { it.findViewById<View>(R.id.tips) != null }
        val tips = dialog.findViewById<TextView>(R.id.tips)
        // Clicks each link in the consent text and collects the url extra of the screen it starts;
        // both scheme pages must be among them.
        val urls = (tips.text as Spanned).getSpans(0, tips.text.length, ClickableSpan::class.java)
            .map { it.onClick(tips); next()!!.getStringExtra("url") }
        assertTrue(urls.containsAll(listOf(AppKeys.useScheme, AppKeys.privateScheme)))
        dialog.findViewById<View>(R.id.submit).performClick()
        assertEquals(GuideActivity::class.java.name, nextName())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun onceHomeWasShownTheSplashGoesStraightHome() {
        Backend.server
        Backend.quiet()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Drains the intents MainActivity started, so nextName sees only what the splash starts.
        while (next() != null) continue
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextName())
        assertTrue(splash.isFinishing)
        // With home already shown, no consent dialog appears.
        assertTrue(Backend.dialogs().isEmpty())
    }

    @Test
    fun guideShowsEnterOnItsLastPageOnly() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.viewPager)
        val enter = guide.findViewById<View>(R.id.enterApp)
        pager.currentItem = 1
        // Idles the looper a second so the page change has settled before the button is checked.
        shadowOf(guide.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, enter.visibility)
        pager.currentItem = 2
        shadowOf(guide.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, enter.visibility)
        enter.performClick()
        assertEquals(MainActivity::class.java.name, nextName())
    }

    @Test
    fun schemeLinksOpenHomeOrTheAboutScreenAfterLogin() {
        fun open(uri: String): String? {
            val scheme = Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup()
            assertTrue(scheme.get().isFinishing)
            return nextName()
        }
        assertEquals(MainActivity::class.java.name, open("calvolin://link/app/home"))
        // Before login, the detail link goes to login; after it, the same link opens the about
        // screen.
        assertEquals(LoginActivity::class.java.name, open("calvolin://link/app/detail"))
        Backend.login()
        assertEquals(AboutAppActivity::class.java.name, open("calvolin://link/app/detail"))
    }

    @Test
    fun deepLinkToMainOpensTheDetailOfItsType() {
        Backend.quiet()
        Backend.login()
        // The type parameter picks the screen: 8 opens a post with its id, and 6 opens an ability
        // detail.
        fun open(query: String): Intent {
            val uri = Uri.parse("calvolin://detail?$query")
            Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup()
            return next()!!
        }
        val post = open("type=8&id=3&atype=0&title=t")
        assertEquals(PostDetailActivity::class.java.name, post.component!!.className)
        assertEquals(3, post.getIntExtra("id", 0))
        assertEquals(AbilityDetailActivity::class.java.name, open("type=6&id=4&atype=1").component!!.className)
    }

    @Test
    fun pushExtrasShowThePopupWhoseCoverOpensTheTarget() {
        Backend.quiet()
        about(Intent().putExtra("data", "http://push.example/a").putExtra("cover", "http://push.example/c.png"))
        Backend.dialogs().firstNotNullOf { it.findViewById<View>(R.id.cover) }.performClick()
        assertEquals("http://push.example/a", next()!!.getStringExtra("url"))
    }

    @Test
    fun promotionalPopupShowsTheBackendsBannerAtMostOnceInFiveMinutes() {
        Backend.server
        // Marks the update check as just done, so only the promotional popup appears.
        PreUtils.saveLong(AppKeys.lastCheckUpdate, System.currentTimeMillis())
        val first = Robolectric.buildActivity(AboutAppActivity::class.java).setup()
        assertTrue(Backend.waitFor { Backend.dialogs().any { it.findViewById<View>(R.id.cover) != null } })
        // once the first screen is gone, the popup still shows on the next one
        Backend.dialogs().forEach { it.dismiss() }
        // Destroys the first screen so the second popup cannot be its leftover.
        first.pause().stop().destroy()
        // Clearing lastHomeDialogKey lets the second screen show the popup. The third screen,
        // opened without a reset, must show none within the same five minutes.
        PreUtils.saveLong(AppKeys.lastHomeDialogKey, 0)
        about()
        assertTrue(Backend.waitFor { Backend.dialogs().any { it.findViewById<View>(R.id.cover) != null } })
        Backend.dialogs().firstNotNullOf { it.findViewById<View>(R.id.cover) }.performClick()
        val web = next()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("${AppKeys.HOST}/lecture/page/1", web.getStringExtra("url"))
        Backend.dialogs().forEach { it.dismiss() }
        about()
        // Never true, so this just idles 500 ms to give a popup the chance to appear.
        Backend.waitFor(500) { false }
        assertTrue(Backend.dialogs().isEmpty())
    }

    @Test
    fun updateDialogShowsTheNewVersionAndDownloadsIt() {
        // The live update config in the store; the force flag is changed on it below under the
        // store's lock.
        val update = Backend.server.store().conf.getAsJsonObject("update")
        PreUtils.saveLong(AppKeys.lastHomeDialogKey, System.currentTimeMillis())
        fun updateDialog() = Backend.dialogs().firstOrNull { it.findViewById<View>(R.id.update) != null }
        about()
        assertTrue(Backend.waitFor { updateDialog() != null })
        var dialog = updateDialog()!!
        assertEquals("发现新版本 3.2.0", dialog.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.content).text.contains("新增保研日历提醒"))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.not_update).visibility)
        // Binds the downloader's service in-process so the download can run.
        val service = FileDownloadService.SeparateProcessService::class.java
        val binder = Robolectric.buildService(service).create().get().onBind(Intent(app, service))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service), binder)
        dialog.findViewById<View>(R.id.update).performClick()
        // The path is relative to the working directory, which is why the data folder is deleted
        // afterwards.
        val apk = File("data/data/${app.packageName}/byr.apk")
        // Idles the main looper 50 ms per check, for up to 10 s, until the dialog closes when the
        // download ends. No install VIEW intent may follow.
        assertTrue(Backend.waitFor(10000) { shadowOf(app.mainLooper).idleFor(Duration.ofMillis(50)); !dialog.isShowing })
        assertTrue(apk.readText().startsWith("stand-in download app.apk"))
        assertFalse(shadowOf(app).nextStartedActivity?.action == Intent.ACTION_VIEW)
        File("data").deleteRecursively()
        // the other downloader: bytes left from before and a backend that sends the whole file again
        val old = File(Environment.getExternalStorageDirectory(), "yunji/download/byr.apk").apply { parentFile!!.mkdirs(); writeText("old") }
        val url = AppKeys.HOST + update["targetUrl"].asString
        assertEquals(1, DownloadTaskUtil(null).execute(url).get())
        assertEquals(URL(url).readText(), old.readText())

        // Forced updates hide not_update and ignore the back key. The flag is reset in finally so
        // later tests see an optional update.
        synchronized(Backend.server.store()) { update.addProperty("force", true) }
        try {
            // Clearing the timestamp lets the update check run again.
            PreUtils.saveLong(AppKeys.lastCheckUpdate, 0)
            about()
            assertTrue(Backend.waitFor { updateDialog() != null })
            dialog = updateDialog()!!
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.not_update).visibility)
            dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            assertTrue(dialog.isShowing)
        } finally {
            synchronized(Backend.server.store()) { update.addProperty("force", false) }
        }
    }
}

/** The Weibo SDK loads an ARM-only native library when its class initialises; under the JVM that part is skipped. */
@Implements(className = "com.weibo.ssosdk.WeiboSsoSdk", isInAndroidSdk = false)
class NoWeiboNative {
    /**
     * Robolectric runs this in place of the class's static initialiser, so its static fields keep
     * their default values.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun __staticInitializer__() {}
    }
}
