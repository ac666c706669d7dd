/*
 * Binds each string to the name TextView of adapter_chose_item_text and forwards row taps to
 * onItemClickListener with the row's text and position.
 */
package com.calvolin.mm.ui.user.register

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class ChoseItemAdapter(
    mContext: AppCompatActivity, mDatas: MutableList<String>
) : CommRyAdapter<String>(mContext, mDatas) {
    var onItemClickListener: OnRyClickListener<String>? = null
    override fun getLayoutRes(viewType: Int): Int = R.layout.adapter_chose_item_text

    override fun bindData(commHolder: CommHolder, data: String, position: Int) {
        val view = commHolder.getView<TextView>(R.id.name)
        view.text = data
        // The listener is read at tap time, so it may be set after binding, and taps do nothing
        // while it is null. position is the value captured when the row was bound.
        commHolder.itemView.setOnClickListener {
            onItemClickListener?.onClick(it, data, position)
        }
    }
}
