package com.calvolin.mm.news

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opening screens as Jumper does, their list rows, and the screen started next (shared by the news and content tests). */
object Screens {
    fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The laid-out rows of [ry], waiting until there are at least [min]. */
    fun rows(ry: RecyclerView, min: Int = 1): List<View> {
        val rows = { ry.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            ry.layout(0, 0, 1080, 20000); (0 until ry.childCount).map(ry::getChildAt) }
        Backend.waitFor { rows().size >= min }
        return rows()
    }

    fun next(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}

/** A new user, following nothing and with an empty calendar, logged in; returns its id. */
fun freshUser(): Int {
    val store = Backend.server.store()
    val mobile = synchronized(store) {
        val id = store.list("users").maxOf { it.get("id").asInt } + 1
        store.list("users").add(com.google.gson.JsonObject().apply { addProperty("id", id); addProperty("mobile", "136$id"); addProperty("nickname", "u$id") })
        "136$id"
    }
    return Backend.login(mobile)
}
