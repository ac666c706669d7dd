/*
 * Shows selectable post tags as text rows, colouring selected tags with the accent colour and the
 * rest grey. Row clicks are forwarded to an optional listener together with the tag and its
 * position.
 */
package com.calvolin.mm.ui.tribune.create

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.R
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class CreatePostTagAdapter(mContext: AppCompatActivity, mDatas: List<TabVo>) :
    CommRyAdapter<TabVo>(mContext, mDatas) {
    var onItemClickListener: OnRyClickListener<TabVo>? = null

    override fun bindData(commHolder: CommHolder, data: TabVo, position: Int) {
        val txtView = commHolder.getView<TextView>(R.id.content)
        txtView.text = data.styleName
        if (data.isSelect)  {
            txtView.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        }else{
            txtView.setTextColor(ContextCompat.getColor(mContext, R.color.tab_grey))
        }
        // The click listener is replaced on every bind and captures the position from that bind.
        // The colour only changes when the caller updates isSelect and the row is bound again.
        commHolder.itemView.setOnClickListener {
            onItemClickListener?.onClick(it, data, position)
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
       return R.layout.adapter_create_post_tag_content
    }


}
