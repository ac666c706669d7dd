package com.calvolin.mm

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.dialog.CommDialog
import com.ralratia.org.mylibrary.comm.PreUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.umeng.cconfig.UMRemoteConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/**
 * The backend replacement (stubs/server) on a free local port, with the app pointed at it before its first
 * request; and what a person would see of the screen.
 */
object Backend {
    val server: StubServer by lazy {
        StubServer.start(0, "stubs/server/data.json").also {
            val host = "http://127.0.0.1:${it.port()}"
            AppKeys.HOST = host
            AppKeys.H5HOST = host
            AppKeys.privateScheme = "$host/scheme/private"
            AppKeys.useScheme = "$host/scheme/use"
            AppKeys.aboutUs = "$host/scheme/us"
            AppKeys.invitePage = "$host/invite.html?code="
        }
    }

    /** Logs [mobile] in (a seed user of stubs/server/data.json) as the login screen leaves it: its token stored. */
    fun login(mobile: String = "13800000000"): Int {
        forgetDialog()
        val store = server.store()
        val uid = synchronized(store) {
            val uid = store.user(mobile).get("id").asInt
            store.tokens["test-token-$uid"] = uid
            uid
        }
        PreUtils.saveString(AppKeys.userToken, "test-token-$uid")
        return uid
    }

    /** As if the update check and the promotional popup had just run, so that neither shows on the next resumes. */
    fun quiet() {
        forgetDialog()
        PreUtils.saveLong(AppKeys.lastCheckUpdate, System.currentTimeMillis())
        PreUtils.saveLong(AppKeys.lastHomeDialogKey, System.currentTimeMillis())
    }

    /** CommDialog keeps one dialog in a static field: a test starts without the one an earlier test's activity left. */
    private fun forgetDialog() {
        CommDialog::class.java.getDeclaredField("dialog").apply { isAccessible = true }.set(CommDialog, null)
    }

    /**
     * Umeng's remote config as its cloud would deliver it (nothing here can serve it): `comment_forbid` and
     * `comment_ban` hold [forbid] and [ban] while [block] runs.
     */
    fun <T> remoteConfig(forbid: String, ban: String, block: () -> T): T {
        val context = UMRemoteConfig::class.java.getDeclaredField("c").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val values = UMRemoteConfig::class.java.getDeclaredField("d").apply { isAccessible = true }.get(null) as MutableMap<String, Any>
        context.set(null, RuntimeEnvironment.getApplication())
        mapOf("comment_forbid" to forbid, "comment_ban" to ban).forEach { (k, v) -> values[k] = com.umeng.cconfig.b.c().apply { a = k; b = v } }
        try { return block() } finally { values.clear(); context.set(null, null) }
    }

    /** Reads or changes the backend's state, as its handlers do, under its lock. */
    fun <T> store(f: (stubserver.Store) -> T): T = server.store().let { synchronized(it) { f(it) } }

    /** The screen the app started last. */
    fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Runs the main looper until [done] holds (requests answer on other threads), for at most [ms]. */
    fun waitFor(ms: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The showing dialog that holds a view [id], once it shows (other dialogs, such as the spinner, may show too). */
    fun dialog(id: Int): Dialog {
        waitFor { dialogs().any { it.findViewById<View>(id) != null } }
        return dialogs().last { it.findViewById<View>(id) != null }
    }

    /** The texts of the visible views of the activity, then of each dialog showing. */
    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && (v.text.isNotBlank() || !v.hint.isNullOrBlank())) {
                out += if (v.text.isNotBlank()) v.text.toString() else "[${v.hint}]"
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        dialogs().forEach { out += "-- dialog --"; walk(it.window!!.decorView) }
        return out
    }

    /** Draws the activity and the dialogs over it into a PNG. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialogs().forEach {
            val v = it.window!!.decorView
            canvas.drawColor(Color.argb(100, 0, 0, 0))
            canvas.save()
            canvas.translate((root.width - v.width) / 2f, (root.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs what pulling the list down (or, with [more], dragging past its end) hands to the app's listener. */
    fun pull(layout: SmartRefreshLayout, more: Boolean = false) {
        val f = SmartRefreshLayout::class.java.getDeclaredField(if (more) "mLoadMoreListener" else "mRefreshListener")
        f.isAccessible = true
        if (more) (f.get(layout) as OnLoadMoreListener).onLoadMore(layout) else (f.get(layout) as OnRefreshListener).onRefresh(layout)
    }
}
