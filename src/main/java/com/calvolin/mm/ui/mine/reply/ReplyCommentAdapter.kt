/*
 * Fills each reply row from a TribuneVo: the title, content, nickname and tag text, a circular
 * avatar or a default image, four counters, and a click that opens the post by its id. Rows are
 * produced by the CommRyAdapter base, which calls bindData for each position and takes the row
 * layout from getLayoutRes.
 */
package com.calvolin.mm.ui.mine.reply

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.TribuneVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

/**
 * Binds one reply item. An empty text field empties its view, so a reused row keeps nothing of
 * another reply.
 */
class ReplyCommentAdapter(mContext: AppCompatActivity, mDatas: List<TribuneVo>) : CommRyAdapter<TribuneVo>(mContext, mDatas)  {


    override fun bindData(commHolder: CommHolder, data: TribuneVo?, position: Int) {
        // A null item returns early, so the row keeps whatever it was last bound to.
        data ?: return

        //标题
        if (!data.title.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.title).text = data.title
        } else {
            commHolder.getView<TextView>(R.id.title).text = ""
        }

        //简介
        if (!data.content.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.content).text = data.content
        } else {
            commHolder.getView<TextView>(R.id.content).text = ""
        }

        //头像
        val avatar = commHolder.getView<ImageView>(R.id.avatar)
        if (!data.avatar.isNullOrEmpty()) {
            // The non-null assertion is backed by the isNullOrEmpty check just above.
            AppUtils.loadCircleImg(mContext, avatar, data.avatar!!)
        } else {
            // Setting the default image explicitly stops a reused row from showing an earlier
            // reply's avatar.
            avatar.setImageResource(R.mipmap.default_avatar)
        }

        //名字
        if (!data.nickname.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.nickname).text = data.nickname
        } else {
            commHolder.getView<TextView>(R.id.nickname).text = ""
        }

        //专业
        if (!data.tag.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.professional).text = data.tag
        } else {
            commHolder.getView<TextView>(R.id.professional).text = ""
        }

        //信息数量
        val mscountTv = commHolder.getView<TextView>(R.id.time)
        // The count is always written, but it is made INVISIBLE when zero or negative so it still
        // keeps its space. For example, 3 shows "3", and 0 leaves a blank gap.
        mscountTv.text = data.mscount.toString()
        if (data.mscount > 0) {
            mscountTv.visibility = View.VISIBLE
        } else {
            mscountTv.visibility = View.INVISIBLE
        }
        //浏览量
        commHolder.getView<TextView>(R.id.lookNum).text = data.viscount.toString()

        //点赞量
        commHolder.getView<TextView>(R.id.likeNum).text = data.lkcount.toString()

        //评论量
        commHolder.getView<TextView>(R.id.commentNum).text = data.cmcount.toString()

        // The listener is replaced on every bind, so a reused row opens the post of the item it
        // now shows.
        commHolder.itemView.setOnClickListener {
            Jumper.postDetail(data.id!!)
        }
    }

    /**
     * Every view type uses this same row layout.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_tribune_reply_item
    }
}
