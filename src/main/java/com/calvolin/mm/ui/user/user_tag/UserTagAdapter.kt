/*
 * Adapter for the tag grid that shows each UserTagVo's tagName and reports taps to
 * onItemClickListener.
 */
package com.calvolin.mm.ui.user.user_tag

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.vo.UserTagVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class UserTagAdapter(mContext: AppCompatActivity, mDatas: MutableList<UserTagVo>) : CommRyAdapter<UserTagVo>(mContext, mDatas) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_user_tag_item
    }

    override fun bindData(commHolder: CommHolder, data: UserTagVo, position: Int) {
        commHolder.getView<TextView>(R.id.tagName).text = data.tagName
        // Set on every bind so a recycled cell reports the data and position it was last bound to;
        // nothing happens while onItemClickListener is null.
        commHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClickListener?.onClick(v, data, position)
            }

        })


    }

    var onItemClickListener : OnRyClickListener<UserTagVo>? = null
}
