/*
 * Binds TabVo items to tab rows of a RecyclerView through CommRyAdapter, drawing the selected tab
 * in the accent colour with an indicator background. The divide value picks the layout: above
 * zero, each tab gets an equal share of the screen width; otherwise tabs keep their natural width
 * with 14 dp side margins. Taps are forwarded to onItemClickListener with the tapped item and its
 * position.
 */
package com.calvolin.mm.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class TabAdapter(var divide:Float,mContext: AppCompatActivity, mDatas: MutableList<TabVo>):CommRyAdapter<TabVo>(mContext, mDatas){

    /**
     * Optional; while it is null, tapping a tab does nothing.
     */
    var onItemClickListener: OnRyClickListener<TabVo>? = null
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.tab_item_layout
    }

    override fun bindData(commHolder: CommHolder, data: TabVo, position: Int) {
        val rootView = commHolder.getView<LinearLayout>(R.id.root)
        val tabView = commHolder.getView<TextView>( R.id.tab)
        val indicatorView = commHolder.getView<View>( R.id.indicator)

        val resources = mContext.resources
        if(data.isSelect){
            tabView.setTextColor(resources.getColor(R.color.colorAccent))
            indicatorView.setBackgroundResource(R.drawable.app_shape_25)
        }else{
            tabView.setTextColor(resources.getColor(R.color.text_title))
            // Resource 0 clears the indicator background, so a recycled row that was selected
            // loses it.
            indicatorView.setBackgroundResource(0)
        }

        tabView.text = data.name?.trim()
        // Both branches set the margins because rows are recycled. For example, a screen width of
        // 1080 px with divide 4 gives each tab 270 px.
        if(divide>0){
            (rootView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
            (rootView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
            rootView.layoutParams.width =(CommUtils.getScreenWith(mContext)/divide).toInt()
        }else{
            (rootView.layoutParams as ViewGroup.MarginLayoutParams).marginStart =( 14* CommUtils.getDensity(mContext)).toInt()
            (rootView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd =(14 * CommUtils.getDensity(mContext)).toInt()
        }

        commHolder.itemView.setOnClickListener {
            if(null != onItemClickListener){
                onItemClickListener!!.onClick(it,data,position)
            }
        }
    }


}
