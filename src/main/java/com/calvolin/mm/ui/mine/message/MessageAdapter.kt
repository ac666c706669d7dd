/*
 * Binds one message per row. The click listener is set again on each bind and captures that row's
 * data and position, changing the shared item in place.
 */
package com.calvolin.mm.ui.mine.message

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.MessageVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

/**
 * Unread rows show a dot; opening a row marks it read and shows its detail.
 */
class MessageAdapter(mContext: AppCompatActivity, mDatas: MutableList<MessageVo>) : CommRyAdapter<MessageVo>(mContext, mDatas) {

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_message_item
    }

    override fun bindData(commHolder: CommHolder, data: MessageVo, position: Int) {
        commHolder.getView<TextView>(R.id.title).text = data.title
        commHolder.getView<TextView>(R.id.content).text = data.content
        commHolder.getView<TextView>(R.id.time).text = data.ctime
        commHolder.getView<View>(R.id.redDot).visibility = if (data.read) View.GONE else View.VISIBLE
        commHolder.itemView.setOnClickListener {
            // Marks the item in the shared list, so the rebind from notifyItemChanged hides the
            // dot.
            data.read = true
            notifyItemChanged(position)
            // The message id must be non-null, or the !! throws.
            Jumper.messageDetail(data.id!!)
        }
    }
}
