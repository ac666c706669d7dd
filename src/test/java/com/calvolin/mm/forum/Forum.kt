package com.calvolin.mm.forum

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import org.robolectric.shadows.ShadowToast

/** All rows of a list, bound by a tall layout pass. */
fun rows(rv: RecyclerView): List<View> {
    rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 480, rv.measuredHeight)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}

fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

/** The toast that [click] brings, waiting for an answer where it needs one. */
fun toast(click: () -> Unit): String? {
    ShadowToast.reset()
    click()
    Backend.waitFor { ShadowToast.getTextOfLatestToast() != null }
    return ShadowToast.getTextOfLatestToast()
}
