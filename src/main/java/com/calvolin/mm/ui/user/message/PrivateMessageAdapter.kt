/*
 * Binds chat rows: messages with send set use the right-aligned layout, and all others use the
 * left-aligned one, through view types 1 and 2. getItemViewType and getLayoutRes must agree on
 * these two constants. bindData fills the avatar, text and time the same way for both layouts, so
 * each layout needs views with the ids avatar, content and time.
 */
package com.calvolin.mm.ui.user.message

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.vo.PrivateMessageVo
import com.calvolin.mm.R
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class PrivateMessageAdapter(mContext: AppCompatActivity, mDatas: MutableList<PrivateMessageVo>) : CommRyAdapter<PrivateMessageVo>(mContext, mDatas) {

    private val fromUser = 1
    private val toUser = 2

    override fun getItemViewType(position: Int): Int {
        return if (mDatas[position].send) {
            fromUser
        } else {
            toUser
        }
    }
    override fun getLayoutRes(viewType: Int): Int {
       return  if (viewType == fromUser) {
           R.layout.private_message_item_right
        } else {
           R.layout.private_message_item_left
        }
    }

    override fun bindData(commHolder: CommHolder, data: PrivateMessageVo, position: Int) {
        val content = data.content
        AppUtils.loadCircleImg(mContext, commHolder.getView(R.id.avatar), data.fromUserAvatar)
        commHolder.getView<TextView>(R.id.content).text = content
        commHolder.getView<TextView>(R.id.time).text = data.ctime
    }
}
