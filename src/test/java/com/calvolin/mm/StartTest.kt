/*
 * Starts the app the way the launcher does and checks the consent dialog on the splash screen. The
 * launch activity is resolved from the package manager's launch intent and built through setup.
 * The main looper then idles for half a second. Afterwards the test prints the visible texts,
 * writes a screenshot, and requires exactly one dialog with agree and decline buttons and
 * non-empty tips.
 */
package com.calvolin.mm

import android.app.Activity
import android.widget.TextView
import com.calvolin.mm.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): the app from its manifest, as its launcher opens it, against the backend replacement.
 * Prints what the screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun firstStartShowsTheConsentDialogOnTheSplashScreen() {
        // Reading the lazy server starts it and points AppKeys at it before the activity's first
        // request.
        Backend.server
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        // The condition never holds, so this only runs the looper for the full 500 ms.
        Backend.waitFor(500) { false }

        Backend.texts(activity).forEach { println("screen: $it") }
        Backend.screenshot(activity, File("target/screenshot.png"))

        assertTrue(activity is SplashActivity)
        val dialog = Backend.dialogs().single()
        assertEquals("同意", dialog.findViewById<TextView>(R.id.submit).text.toString())
        assertEquals("不同意", dialog.findViewById<TextView>(R.id.close).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tips).text.isNotEmpty())
    }
}
