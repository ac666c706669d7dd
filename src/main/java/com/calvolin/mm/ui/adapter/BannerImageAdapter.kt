/*
 * Supplies the pages of a banner carousel. Each BannerVo gets an inflated item view, and its cover
 * and title are filled only when present. A tap logs an analytics event under eventId and then
 * opens the banner's target in a web page.
 */
package com.calvolin.mm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.constant.UMHelper
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.BannerVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(
        var mActivity: AppCompatActivity,
        datas: List<BannerVo>
) : BannerAdapter<BannerVo, CommHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CommHolder {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.app_banner_item, parent, false)
        return CommHolder(view)
    }

    /**
     * This is the event name sent to UMHelper on each tap. It is empty until the caller sets it,
     * and it is read at click time, so a later change also affects banners already bound.
     */
    var eventId = ""
    override fun onBindView(holder: CommHolder, data: BannerVo, position: Int, size: Int) {
        if (!data.cover.isNullOrEmpty()) {
            AppUtils.loadImage(mActivity, data.cover!!, holder.getView(R.id.image), 10f)
        }
        if (!data.title.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.title).text = data.title
        }
        holder.itemView.setOnClickListener {
            UMHelper.event(eventId)
            if (!data.target.isNullOrEmpty()) {
                Jumper.web(data.target!!)
            }
        }
    }

}
