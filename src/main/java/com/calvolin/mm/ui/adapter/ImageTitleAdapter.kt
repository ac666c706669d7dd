/*
 * Shows history or search results as rows with a cover and a title, plus a relative creation time
 * that is hidden when search is true. The cover source depends on type: forum entries use local
 * images, school entries use a circular remote image, and all others use a remote image.
 * getItemViewType and getLayoutRes map the type to one of three layouts. A tap forwards type,
 * atype, rid and title to Jumper.detail.
 */
package com.calvolin.mm.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.AdapterItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils

class ImageTitleAdapter(
        var search: Boolean,
    mContext: AppCompatActivity,
    mDatas: MutableList<AdapterItemVo>
) : CommRyAdapter<AdapterItemVo>(mContext, mDatas) {

    override fun bindData(commHolder: CommHolder, data: AdapterItemVo?, position: Int) {
        if (data == null) return
        val cover = commHolder.getView<ImageView>(R.id.cover)
        val timeTv = commHolder.getView<TextView>(R.id.time)

        // created is formatted into relative-time text even when the row hides it.
        timeTv.text = CommUtils.getTimeFormatText(data.created)

        timeTv.visibility = if (search) View.GONE else View.VISIBLE
        // Forum entries read no remote cover: atype 1 picks the vote image and any other value
        // picks the forum placeholder.
        if (data.type == NewsType.Tribune.type) {
            if (data.atype == 1) {
                AppUtils.loadLocal(mContext, cover, R.mipmap.vote_success, 12f)
            } else {
                AppUtils.loadLocal(mContext, cover, R.mipmap.tribune_holder, 12f)
            }
        } else if (data.type == NewsType.School.type) {
            AppUtils.loadCircleImg(mContext, cover, data.cover!!)
        } else {
            AppUtils.loadImage(mContext, data.cover!!, cover, 12f)
        }
        // Vote-type forum entries get their title wrapped in 【 】 brackets, which matches the vote
        // cover chosen above.
        if (data.type == NewsType.Tribune.type && data.atype == 1) {
            commHolder.getView<TextView>(R.id.title).text = "【" + data.title + "】";
        } else {
            commHolder.getView<TextView>(R.id.title).text = data.title;
        }
        commHolder.itemView.setOnClickListener {
            Jumper.detail(data.type, data.atype, data.rid, data.title!!)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mDatas!![position].type

    }

    /**
     * Any type outside the listed ones, Vote included, falls back to adapter_empty.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return if (viewType == NewsType.News.type
                || viewType == NewsType.Experience.type
                || viewType == NewsType.Lecture.type
                || viewType == NewsType.Service.type
                || viewType == NewsType.Ability.type
                || viewType == NewsType.Material.type
                || viewType == NewsType.Dry.type
                || viewType == NewsType.Tribune.type
        ) {
            R.layout.adapter_history_item
        } else if (viewType == NewsType.School.type) {
            R.layout.adapter_search_school_item
        } else {
            R.layout.adapter_empty
        }

    }

}
