/*
 * Binds hot-list items in a RecyclerView. Each item's own type field picks one of three layouts,
 * which fields are shown, and which detail screen a tap opens.
 */
package com.calvolin.mm.ui.home

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.HomeHotItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class HomeHotAdapter(mContext: AppCompatActivity, mDatas: MutableList<HomeHotItemVo>) : CommRyAdapter<HomeHotItemVo>(mContext, mDatas) {
    override fun bindData(commHolder: CommHolder, data: HomeHotItemVo, position: Int) {
        // View and collect counts are bound for every type. The `!!` uses below throw if avatar or
        // id is null.
        commHolder.getView<TextView>(R.id.lookNum).text = data.viscount.toString()
        commHolder.getView<TextView>(R.id.collectNum).text = data.cltcount.toString()
        when (getItemViewType(position)) {
            NewsType.Tribune.type -> {
                AppUtils.loadCircleImg(mContext, commHolder.getView(R.id.userAvatar), data.avatar!!)
                commHolder.getView<TextView>(R.id.username).text = data.nickname
                commHolder.getView<TextView>(R.id.tag).text = data.tag
                commHolder.getView<TextView>(R.id.tribuneTitle).text = data.title
                commHolder.getView<TextView>(R.id.tribuneContent).text = data.content
                commHolder.itemView.setOnClickListener {
                    Jumper.postDetail(data.id!!)
                }
            }
            NewsType.News.type -> {
                val firstNotify = if (data.notifyname.isNullOrEmpty()) "" else data.notifyname!!
                val firstTitle = if (data.title.isNullOrEmpty()) "" else data.title!!
                // With notifyname "AB" and title "Hello", notice is "AB Hello".
                val notice = "$firstNotify $firstTitle"
                val spannable = SpannableString(notice)
                // 隐藏标题前与通知名等宽的部分
                spannable.setSpan(ForegroundColorSpan(Color.TRANSPARENT), 0, firstNotify.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                commHolder.getView<TextView>(R.id.notify).text = data.notifyname
                commHolder.getView<TextView>(R.id.title).text = spannable
                commHolder.itemView.setOnClickListener {
                    Jumper.detail(data.id!!)
                }
            }
            else -> {
                commHolder.getView<TextView>(R.id.title).text = data.title
                commHolder.itemView.setOnClickListener {
                    Jumper.experienceDetail(data.id!!)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own type feeds both getLayoutRes and the branch in bindData, so layout and
        // binding always agree.
        return mDatas[position].type
    }

    override fun getLayoutRes(viewType: Int): Int {
        return if (viewType == NewsType.News.type) {
            R.layout.home_adapter_hot_with_notification
        } else if (viewType == NewsType.Tribune.type) {
            R.layout.home_adapter_hot_tribune
        } else {
            R.layout.home_adapter_hot_comm
        }
    }
}
