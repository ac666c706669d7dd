/*
 * Binds each TabVo into a cell with an icon and a name. The selected tab is drawn in the accent
 * color and the others in the title color. A click on a cell is forwarded through
 * onItemClickListener with that cell's tab and position. The parent adapter uses this to report
 * the click and move the highlight.
 */
package com.calvolin.mm.ui.home.ability

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class AbilityCateAdapter(mContext: AppCompatActivity, mDatas: MutableList<TabVo>) : CommRyAdapter<TabVo>(mContext, mDatas) {
  var onItemClickListener: OnRyClickListener<TabVo>? = null

  override fun bindData(holder: CommHolder, data: TabVo, position: Int) {
    val tabImage = holder.getView<ImageView>(R.id.tabIcon)
    // No image load starts when cover is null or empty.
    if (!data.cover.isNullOrEmpty()) {
      AppUtils.loadImageOrigin(mContext, data.cover!!, tabImage)
    }

    val tabTv = holder.getView<TextView>(R.id.tab)
    tabTv.text = data.name

    val resources = mContext.resources
    if (data.isSelect) {
      tabTv.setTextColor(resources.getColor(R.color.colorAccent))
    } else {
      tabTv.setTextColor(resources.getColor(R.color.text_title))
    }

    // The listener is set again on every bind, so it carries the data and position of the latest
    // bind.
    holder.itemView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        onItemClickListener?.onClick(v, data, position)
      }
    })
  }

  override fun getLayoutRes(viewType: Int): Int {
    return R.layout.adapter_ability_cate_item
  }
}
