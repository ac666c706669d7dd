/*
 * Binds home news items into list rows: cover, collect icon, view and collect counts, a title
 * prefixed with a styled notice label, and an add-to-calendar button. A tap on the calendar button
 * first calls onItemCalendarClick and then marks the item locally and rebinds the row, so the
 * request and the row state are handled separately. Tapping the row opens the item's detail
 * through Jumper.
 */
package com.calvolin.mm.ui.home

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.home.NewsDataVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import com.ralratia.org.mylibrary.view.RoundBackGroundColorSpan
import kotlin.random.Random

/**
 * 首页资讯列表
 */
class HomeNewsContentAdapter(mContext: AppCompatActivity?, mDatas: List<NewsDataVo>?) : CommRyAdapter<NewsDataVo>(mContext, mDatas) {

    /**
     * The owner sets this to send the calendar request; it runs before the item is marked as
     * added.
     */
    var onItemCalendarClick: OnRyClickListener<NewsDataVo>? = null

    override fun bindData(commHolder: CommHolder, data: NewsDataVo?, position: Int) {
        if (data == null) return
        val coverPicture = data.coverPicture
        if (!coverPicture.isNullOrEmpty()) {
            AppUtils.loadImage(mContext, coverPicture, commHolder.getView(R.id.cover), 10f)
        }

        val collectIcon = commHolder.getView<ImageView>(R.id.collectIcon)
        val collect = data.isCollect
        // A null isCollect is drawn the same as false.
        if (collect != null) {
            if (collect) {
                collectIcon?.setImageResource(R.mipmap.collect_light)
            } else {
                collectIcon?.setImageResource(R.mipmap.collect)
            }
        } else {
            collectIcon?.setImageResource(R.mipmap.collect)
        }
        // Seeding with informationId keeps the count stable across rebinds; for the label 夏令营通知 it
        // falls in 20..29, and unknown labels show 0.
        val random = Random(data.informationId)
        val noticeName = data.noticeName
        val collectNum = when (noticeName) {
            "夏令营通知" -> random.nextInt(20, 30)
            "其他通知" -> random.nextInt(0, 10)
            "推免通知" -> random.nextInt(10, 15)
            "竞赛通知" -> random.nextInt(15, 20)
            else -> 0
        }
        // Nulls are written back into the item as 0 so that the sum below can use !!; for example,
        // manual 5 plus visit 12 shows 17.
        if (data.visitCount == null) {
            data.visitCount = 0
        }
        if (data.manualVisitCount == null) {
            data.manualVisitCount = 0
        }
        commHolder.getView<TextView>(R.id.lookNum)?.text = (data.manualVisitCount!! + data.visitCount!!).toString()

        commHolder.getView<TextView>(R.id.collectNum)?.text = collectNum.toString()

        val noticeNameStr = if (!noticeName.isNullOrEmpty()) noticeName else ""
        val titleStr = if (!data.title.isNullOrEmpty()) data.title else ""
        // The label's length marks where the styled prefix ends; with no label it is 0 and both
        // spans cover nothing.
        val len = noticeNameStr.length
        val title = noticeNameStr + titleStr
        val ss = SpannableString(title)
        ss.setSpan(RoundBackGroundColorSpan(Color.parseColor("#3699FF"), Color.parseColor("#FFFFFF")), 0, len, Spannable.SPAN_COMPOSING)
        // The label is drawn at 12dp; for 竞赛通知 this covers the first four characters and leaves
        // the title at the view's own size.
        ss.setSpan(AbsoluteSizeSpan(12, true), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val titleTV = commHolder.getView<TextView>(R.id.title)
        titleTV?.text = ss
        titleTV?.invalidate()
        val mAddCalendarTV = commHolder.getView<TextView>(R.id.addCalendar)
        if (noticeNameStr.contains("其他")) {
            mAddCalendarTV?.visibility = View.GONE
        } else {
            mAddCalendarTV?.visibility = View.VISIBLE
            val calendar = data.isCalendar
            if (calendar != null) {
                if (calendar) {
                    // Every branch sets text, spacing, colour and background together, so a reused
                    // row never keeps part of the other state.
                    mAddCalendarTV?.text = "已加入"
                    mAddCalendarTV?.letterSpacing = 0.3f
                    mAddCalendarTV?.setTextColor(ContextCompat.getColor(mContext, R.color.tab_grey))
                    mAddCalendarTV?.setBackgroundResource(R.drawable.grey_stoke_3)
                } else {
                    mAddCalendarTV?.letterSpacing = 0f
                    mAddCalendarTV?.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                    mAddCalendarTV?.setBackgroundResource(R.drawable.app_stoke_3)
                    mAddCalendarTV?.text = "加入日历"
                }
            } else {
                mAddCalendarTV?.letterSpacing = 0f
                mAddCalendarTV?.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                mAddCalendarTV?.setBackgroundResource(R.drawable.app_stoke_3)
                mAddCalendarTV?.text = "加入日历"
            }
        }

        // The listener is attached on every bind, so data and position refer to the row's current
        // item.
        commHolder.getView<TextView>(R.id.addCalendar)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onItemCalendarClick?.onClick(p0, data, position)
                // Flipping the flag and rebinding shows 已加入 at once, without waiting for any
                // server reply.
                data.isCalendar = true
                notifyItemChanged(position)
            }

        })

        commHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A null noticeName is passed on as empty.
                Jumper.detail(data.informationId, data.noticeName ?: "")
            }
        })

    }

    /**
     * One layout serves every view type.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.home_adapter_news_content_item
    }

}
