/*
 * Builds a drop-down filter popup with two single-choice rows of text chips in FlexboxLayouts. tid
 * and rid live in this object, so a confirmed choice survives between shows; the picks made while
 * the popup is open are held in locals and copied over only on submit. Clear resets both to 0 and
 * calls the caller's clear listener instead of result. Each show inflates a new view and popup and
 * builds every chip again from the given tags.
 */
package com.calvolin.mm.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calvolin.mm.R
import com.calvolin.mm.vo.TabVo
import com.google.android.flexbox.FlexboxLayout

/**
 * 论坛筛选弹窗, shown under the anchor: one tag (tid, 0 = 全部) and one relation (rid: 0 全部,
 * 1 我发布的, 2 我评论的). The confirmed choice is shown again on the next show, until 清空.
 */
object TribuneTagPop {

    interface TagTypeListener {
        fun result(tid: Int, rid: Int)
    }

    /**
     * Points at the popup from the latest show; isShow and dismiss act only on that one.
     */
    private var pop: PopupWindow? = null
    private var tid = 0
    private var rid = 0

    fun isShow(): Boolean = pop?.isShowing == true

    fun dismiss() {
        pop?.dismiss()
    }

    fun show(activity: AppCompatActivity, tags: ArrayList<TabVo>, anchor: View, listener: TagTypeListener, clear: View.OnClickListener) {
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_tribune_tag, null, false)
        // The all entry comes first with id 0; each tag's id must be non-null, or the !! throws.
        val tagItems = mutableListOf(0 to "全部")
        for (tag in tags) tagItems.add(tag.id!! to tag.name.orEmpty())
        // Picks count only once confirmed.
        var pickedTid = tid
        var pickedRid = rid
        // Opens with the confirmed tid highlighted, not an unconfirmed pick from an earlier show.
        options(view.findViewById(R.id.tagLayout), tagItems, tid) { pickedTid = it }
        options(view.findViewById(R.id.relationLayout), listOf(0 to "全部", 1 to "我发布的", 2 to "我评论的"), rid) { pickedRid = it }
        // Clearing does not call listener.result; the caller learns of it only through clear.
        view.findViewById<View>(R.id.clear).setOnClickListener {
            tid = 0
            rid = 0
            clear.onClick(it)
            dismiss()
        }
        // Submit copies the picks into the stored choice before reporting, so the next show opens
        // with them highlighted.
        view.findViewById<View>(R.id.submit).setOnClickListener {
            tid = pickedTid
            rid = pickedRid
            listener.result(tid, rid)
            dismiss()
        }
        pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pop!!.showAsDropDown(anchor)
    }

    /**
     * One text per (id, name); tapping one selects it alone and reports its id.
     */
    private fun options(layout: FlexboxLayout, items: List<Pair<Int, String>>, selected: Int, onSelect: (Int) -> Unit) {
        val context = layout.context
        // Turns dp into pixels: at density 2.0, 12 dp padding becomes 24 px.
        val dp = context.resources.displayMetrics.density
        val views = items.map { (_, name) ->
            TextView(context).apply {
                text = name
                textSize = 13f
                setPadding((12 * dp).toInt(), (6 * dp).toInt(), (12 * dp).toInt(), (6 * dp).toInt())
                val lp = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.setMargins(0, 0, (10 * dp).toInt(), (10 * dp).toInt())
                layout.addView(this, lp)
            }
        }
        // Repaints every chip, giving the selected style only to the one whose id matches; an id
        // matching no item leaves all chips plain.
        fun mark(id: Int) {
            items.forEachIndexed { i, item ->
                val select = item.first == id
                views[i].setTextColor(ContextCompat.getColor(context, if (select) R.color.colorWhite else R.color.text_title))
                views[i].setBackgroundResource(if (select) R.drawable.filter_select_item_4 else R.drawable.filter_item_4)
            }
        }
        mark(selected)
        views.forEachIndexed { i, v ->
            v.setOnClickListener {
                // The chip is repainted before the pick is reported, so the row always shows the
                // value onSelect last received.
                mark(items[i].first)
                onSelect(items[i].first)
            }
        }
    }
}
