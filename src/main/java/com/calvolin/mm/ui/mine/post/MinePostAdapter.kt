/*
 * Shows the user's own posts in a RecyclerView and picks one of two row layouts for each item from
 * its tribuneType. bindData first runs the vote or plain renderer for that type. It then fills the
 * fields both layouts share: content, tag, avatar, name and counters, plus two click handlers.
 * Taps on the delete icon go to onItemDelListener, which the host sets, and taps anywhere else on
 * the row open the post detail through Jumper. Vote rows also get a nested option list and up to
 * three voter avatars.
 */
package com.calvolin.mm.ui.mine.post

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.ui.tribune.vote.VoteOptionAdapter
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.TribuneVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class MinePostAdapter(mContext: AppCompatActivity, mDatas: MutableList<TribuneVo>) : CommRyAdapter<TribuneVo>(mContext, mDatas) {
    /**
     * The host sets this after construction, and while it is null, delete taps do nothing.
     */
    var onItemDelListener : OnRyClickListener<TribuneVo>? = null

    override fun getLayoutRes(viewType: Int): Int {
        // A viewType of 1 gives the vote layout, and any other value gives the plain post layout.
        if(viewType == 1) {
            return R.layout.adapter_mine_post_vote
        }
        return R.layout.adapter_mine_post
    }

    override fun bindData(commHolder: CommHolder, data: TribuneVo, position: Int) {
        // This matches the type getLayoutRes received, because both read tribuneType of
        // mDatas[position].
        val viewType = getItemViewType(position)
        if(viewType == 1) {
            renderVote(commHolder,data,position)
        } else {
            renderTribune(commHolder,data,position)
        }
        // A null or empty content sets an empty string, so a recycled row never keeps the previous
        // item's text.
        if (!data.content.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.content).setText(data.content)
        } else {
            commHolder.getView<TextView>(R.id.content).setText("")
        }
        if(!data.tag.isNullOrEmpty()) {
            // The tag shows with a leading '#', so a tag of "math" displays as "#math".
            commHolder.getView<TextView>(R.id.professional).text = "#"+data.tag!!
        } else {
            commHolder.getView<TextView>(R.id.professional).text = ""
        }
        if (!data.avatar.isNullOrEmpty()) {
            AppUtils.loadCircleImg(mContext, commHolder.getView(R.id.userAvatar), data.avatar!!)
        }
        if (!data.nickname.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.userName).setText(data.nickname)
        }

        // Each counter is shown with toString, so a count of zero displays as "0".
        commHolder.getView<TextView>(R.id.lookNum).setText(data.viscount.toString())
        commHolder.getView<TextView>(R.id.likeNum).setText(data.lkcount.toString())
        commHolder.getView<TextView>(R.id.commentNum).setText(data.cmcount.toString())
        commHolder.getView<View>(R.id.delIcon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The position passed is the one captured when the row was bound.
                onItemDelListener?.onClick(v,data,position)
            }
        })
        commHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The !! throws if the item has no id.
                Jumper.postDetail(data.id!!)
            }
        })


    }

    private fun renderVote(commHolder: CommHolder, data: TribuneVo, position: Int) {

        if (!data.title.isNullOrEmpty()) {
            // The title is wrapped in corner brackets, so "A" displays as "【A】".
            commHolder.getView<TextView>(R.id.title).setText("【" + data.title!! + "】")
        }

        val deadLine = commHolder.getView<TextView>(R.id.deadLine)
        // The ended flag picks between the accent-coloured ended notice and grey text made from
        // endTime formatted as yyyy-MM-dd.
        if (data.ended) {
            deadLine.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
            deadLine.setText("投票已截止!!")
        } else {
            deadLine.setTextColor(ContextCompat.getColor(mContext, R.color.tab_grey))
            deadLine.setText(CommUtils.format(data.endTime, "yyyy-MM-dd") + "投票截止")
        }

        // 文章内容
        commHolder.getView<TextView>(R.id.content).setText(data.content)
        // 投票选项
        val options = commHolder.getView<RecyclerView>(R.id.optionRecycleView)
        // A new layout manager and VoteOptionAdapter are created on every bind, so the nested list
        // always shows the options of the item being bound.
        options.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        val total = data.voteTotal
        // toMutableList hands VoteOptionAdapter a new list built from answerItems.
        val items = data.answerItems.toMutableList()
        options.adapter = VoteOptionAdapter(total, true, true, mContext, items)

        // 投票用户头像
        val answerUsers = data.voteAnswerUserItems
        val voteTips = commHolder.getView<TextView>(R.id.voteTips)

        val voteUserOne: ImageView = commHolder.getView(R.id.voteUserOne)
        // All four voter views are reset to INVISIBLE first, and the branch below then sets each
        // one.
        voteUserOne.visibility = View.INVISIBLE

        val voteUserTwo: ImageView = commHolder.getView(R.id.voteUserTwo)
        voteUserTwo.visibility = View.INVISIBLE

        val voteUserThree: ImageView = commHolder.getView(R.id.voteUserThree)
        voteUserThree.visibility = View.INVISIBLE

        val voteUserNames: TextView = commHolder.getView(R.id.voteUserNames)
        voteUserNames.visibility = View.INVISIBLE

        // With no voters, only the tip is visible and the avatar row collapses with GONE.
        if (answerUsers.isEmpty()) {
            voteTips.visibility = View.VISIBLE
            voteUserOne.visibility = View.GONE
            voteUserTwo.visibility = View.GONE
            voteUserThree.visibility = View.GONE
            voteUserNames.visibility = View.GONE
        } else {
            voteTips.visibility = View.GONE
            voteUserNames.visibility = View.VISIBLE
            // Only the first answerUsers.size avatar slots, up to three, show and get an image.
            voteUserOne.visibility = if (answerUsers.size > 0) View.VISIBLE else View.GONE
            voteUserTwo.visibility = if (answerUsers.size > 1) View.VISIBLE else View.GONE
            voteUserThree.visibility = if (answerUsers.size > 2) View.VISIBLE else View.GONE
            if (answerUsers.size > 0) {
                AppUtils.loadCircleImg(mContext, voteUserOne, answerUsers[0].avatar)
            }
            if (answerUsers.size > 1) {
                AppUtils.loadCircleImg(mContext, voteUserTwo, answerUsers[1].avatar)
            }
            if (answerUsers.size > 2) {
                AppUtils.loadCircleImg(mContext, voteUserThree, answerUsers[2].avatar)
            }
            // The text uses voteTotal, not answerUsers.size, and a total above 3 adds a prefix: a
            // voteTotal of 5 gives "等5位研友参与", while 2 gives "2位研友参与".
            if (data.voteTotal > 3) {
                voteUserNames.setText("等" + data.voteTotal + "位研友参与")
            } else {
                voteUserNames.setText("" + data.voteTotal + "位研友参与")
            }
        }

    }

    /**
     * Plain posts only set the title as it is, and bindData fills the shared fields.
     */
    private fun renderTribune(commHolder: CommHolder, data: TribuneVo, position: Int) {
        if (!data.title.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.title).setText(data.title)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // tribuneType converted to Int drives both getLayoutRes and the branch in bindData.
        return mDatas[position].tribuneType.toInt()
    }
}
