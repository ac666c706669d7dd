/*
 * Renders a mixed list where each item's type picks both its layout and its binding: news rows get
 * a share button, school rows get a follow button, and any other type shows an empty layout with
 * nothing bound. Both buttons report the item and its position through listeners that the owner
 * sets.
 */
package com.calvolin.mm.ui.home.news.content

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.utils.AdapterHelper
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.AdapterItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class NewsContentAdapter(
    mContext: AppCompatActivity,
    mDatas: MutableList<AdapterItemVo>
) : CommRyAdapter<AdapterItemVo>(mContext, mDatas) {

    var shareItemClick: OnRyClickListener<AdapterItemVo>? = null

    var onFocusClickListener: OnRyClickListener<AdapterItemVo>? = null

    override fun bindData(commHolder: CommHolder, data: AdapterItemVo, position: Int) {
        val type = data.type
        if (type == NewsType.News.type) {
            AdapterHelper.renderNews(mContext, commHolder, data)
            commHolder.getView<View>(R.id.shareRl).setOnClickListener {
                shareItemClick?.onClick(it, data, position)
            }
        } else if (type == NewsType.School.type) {
            AdapterItemRender.renderSchool(mContext, commHolder, data, View.OnClickListener {
                onFocusClickListener?.onClick(it, data, position)
            })
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return if (viewType == NewsType.News.type) {
            R.layout.news_list_item_content
        } else if (viewType == NewsType.School.type) {
            R.layout.adapter_school_item
        } else {
            R.layout.adapter_empty
        }
    }

    /**
     * The item's own type is the view type, so this, getLayoutRes and bindData must match on the
     * NewsType values; a news item, for example, returns its type here and gets
     * news_list_item_content.
     */
    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }
}
