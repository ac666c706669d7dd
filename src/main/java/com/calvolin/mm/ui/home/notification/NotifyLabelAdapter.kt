/*
 * Binds each notification label into a cover row with a height derived from screen width, and
 * passes the label's id to Jumper.news when the row is tapped.
 */
package com.calvolin.mm.ui.home.notification

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.NotifyLabelVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils

class NotifyLabelAdapter(mContext: AppCompatActivity, mDatas: MutableList<NotifyLabelVo>) : CommRyAdapter<NotifyLabelVo>(mContext, mDatas) {

    override fun getLayoutRes(viewType: Int): Int {

        return R.layout.adapter_notify_label_item
    }

    override fun bindData(commHolder: CommHolder, data: NotifyLabelVo, position: Int) {
        val bgImage = commHolder.getView<ImageView>(R.id.bgImage)

        // cover height is the screen width minus 20dp, divided by 4.5
        val coverHeight = (CommUtils.getScreenWith(mContext) - 20 * CommUtils.getDensity(mContext)) / 4.5

        // For example, a 1080px screen at density 3 gives (1080 - 60) / 4.5 = 226.67, truncated to
        // 226 px by toInt.
        bgImage.layoutParams.height = coverHeight.toInt()

        // Items with a null cover skip image loading but still keep the computed height.
        data.cover?.let {
            AppUtils.loadImage(mContext, it, bgImage, 15f)
        }

        commHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                Jumper.news(data.id!!)
            }
        })
    }

}
