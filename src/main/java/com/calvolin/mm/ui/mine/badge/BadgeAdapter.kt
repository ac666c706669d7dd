package com.calvolin.mm.ui.mine.badge

import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.vo.BadgeItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class BadgeAdapter(mContext: AppCompatActivity, mDatas: MutableList<BadgeItemVo>) :
    CommRyAdapter<BadgeItemVo>(mContext, mDatas) {
    private var userLevel = 0
    fun setLevel(level: Int) {
        userLevel = level
        notifyDataSetChanged()
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_badge_item
    }

    override fun bindData(
        holder: CommHolder,
        data: BadgeItemVo,
        position: Int
    ) {
        val cover = holder.getView<ImageView>(R.id.cover)
        if (userLevel > position){
            cover.setImageResource(data.coverLight!!)
        }else{
            cover.setImageResource(data.cover!!)
        }
        holder.getView<TextView>(R.id.title).text = data.title
    }
}
