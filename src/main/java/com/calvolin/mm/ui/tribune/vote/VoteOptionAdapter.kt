/*
 * Binds vote options into rows that show the title, vote count, a percentage with a progress bar,
 * and a voted or unvoted icon. The percentage block is shown only when voted or ended is true. Row
 * clicks go to optionItemClickListener, which is assigned after construction and may stay null, in
 * which case clicks do nothing.
 */
package com.calvolin.mm.ui.tribune.vote

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.calvolin.mm.R
import com.calvolin.mm.vo.VoteAnswerItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class VoteOptionAdapter(val voteTotal: Int, val voted: Boolean, val ended: Boolean, mContext: AppCompatActivity, mDatas: MutableList<VoteAnswerItemVo>) : CommRyAdapter<VoteAnswerItemVo>(mContext, mDatas) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.tribune_vote_option_item
    }

    override fun bindData(commHolder: CommHolder, data: VoteAnswerItemVo, position: Int) {
        val votedImageView = commHolder.getView<ImageView>(R.id.votedImage)
        val progressLayout = commHolder.getView<ConstraintLayout>(R.id.voteProgressLayout)
        val votePercentView = commHolder.getView<TextView>(R.id.votePercent)
        val voteNumView = commHolder.getView<TextView>(R.id.voteNum)
        voteNumView.text = data.voteNum.toString() + "票"
        val voteProgress = commHolder.getView<ProgressBar>(R.id.voteProgress)
        // A zero total would divide by zero, so every option shows 0% and an empty bar.
        if (voteTotal == 0) {
            votePercentView.text = "0%"
            voteProgress.progress = 0
        } else {
            // The text keeps two decimals while the bar uses integer division: 1 vote of 3 shows
            // 33.33% and progress 33.
            val roundVal = String.format("%.2f", data.voteNum * 100f / voteTotal)
            votePercentView.text = roundVal + "%"
            voteProgress.progress = data.voteNum * 100 / voteTotal
        }

        // GONE rather than INVISIBLE, so rows collapse while the percentages are hidden.
        if (voted || ended) {
            progressLayout.visibility = View.VISIBLE
        } else {
            progressLayout.visibility = View.GONE
        }
        if (data.vote) {
            votedImageView.setImageResource(R.mipmap.voted_image)
        } else {
            votedImageView.setImageResource(R.mipmap.unvote_image)
        }

        val title = commHolder.getView<TextView>(R.id.title)
        title.text = data.title

        // The lambda captures the position passed to this bind call.
        commHolder.itemView.setOnClickListener { itemView ->
            optionItemClickListener?.onClick(itemView,data, position)
        }
    }

    var optionItemClickListener: OnRyClickListener<VoteAnswerItemVo>? = null
}
