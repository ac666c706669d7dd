/*
 * Lists tags as "#name" rows, tinted in the accent color when selected and grey otherwise, and
 * forwards taps to onItemClickListener. Nothing here changes isSelect, so the listener must update
 * the flags and notify the adapter to move the highlight.
 */
package com.calvolin.mm.ui.tribune

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.calvolin.mm.R
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class CreatePostTagAdapter(mContext: AppCompatActivity, mDatas: MutableList<TabVo>) :
    CommRyAdapter<TabVo>(mContext, mDatas) {

    /**
     * While null, taps on rows do nothing.
     */
    var onItemClickListener: OnRyClickListener<TabVo>? = null

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_create_post_tag_content
    }

    override fun bindData(commHolder: CommHolder, data: TabVo, position: Int) {
        val content = commHolder.getView<TextView>(R.id.content)
        content.text = "#${data.name}"
        if (data.isSelect) {
            content.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        } else {
            content.setTextColor(ContextCompat.getColor(mContext, R.color.tab_grey))
        }
        // The listener is set again on every bind and replaces the one left from the row's
        // previous item, so data and position match the item now shown.
        commHolder.itemView.setOnClickListener {
            onItemClickListener?.onClick(it, data, position)
        }
    }
}
