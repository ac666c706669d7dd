/*
 * Binds each CommentVo reply into one row of the reply layout, filling avatar, nickname, rname,
 * content, an optional rcontent line and a formatted creation time. A tap on the avatar opens the
 * profile editor when the reply is the user's own, and otherwise opens the author's profile. A tap
 * on the reply area goes to replyClickListener, which the owning screen sets, and passes along the
 * row's CommentVo and position.
 */
package com.calvolin.mm.ui.tribune.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.CommentVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class FollowCommentAdapter(mContext: AppCompatActivity, mDatas: MutableList<CommentVo>) :
    CommRyAdapter<CommentVo>(mContext, mDatas) {

    /**
     * Assigned by the owner after construction; while it is null, taps on the reply area do
     * nothing.
     */
    var replyClickListener: OnRyClickListener<CommentVo>? = null

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_comment_reply_content
    }

    /**
     * Rows are recycled, so every text view is assigned in both branches; otherwise a row could
     * keep text from the item it showed before.
     */
    override fun bindData(commHolder: CommHolder, data: CommentVo, position: Int) {

        val avatar = commHolder.getView<ImageView>(R.id.avatar)
        avatar.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if (data.self) {
                    Jumper.editUserInfo()
                } else {
                    Jumper.userInfo(data.uid)
                }
            }
        })
        // The default image is set when avatar is null or empty, which also replaces a picture
        // left behind by a recycled row.
        if (!data.avatar.isNullOrEmpty()) {
            AppUtils.loadCircleImg(mContext, avatar, data.avatar!!)
        } else {
            avatar.setImageResource(R.mipmap.default_avatar)
        }
        if (!data.nickname.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.userName).text = data.nickname
        } else {
            commHolder.getView<TextView>(R.id.userName).text = ""
        }
        if (!data.rname.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.rName).text = data.rname
        } else {
            commHolder.getView<TextView>(R.id.rName).text = ""
        }
        if (!data.content.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.content).text = data.content
        } else {
            commHolder.getView<TextView>(R.id.content).text = ""
        }

        val rContent = commHolder.getView<TextView>(R.id.rcontent)
        // GONE rather than INVISIBLE, so an empty rcontent takes no space in the row.
        if (data.rcontent.isNullOrEmpty()) {
            rContent.visibility = View.GONE
        } else {
            rContent.visibility = View.VISIBLE
            rContent.text = data.rcontent
        }
        commHolder.getView<TextView>(R.id.time).text = CommUtils.getTimeFormatText(data.created)
        val replyLayout = commHolder.getView<View>(R.id.replyLayout)
        // The listener captures data and position at bind time, so the callback receives the index
        // the row had when it was last bound.
        replyLayout.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if (replyClickListener != null) {
                    replyClickListener!!.onClick(v, data, position)
                }
            }
        })
    }
}
