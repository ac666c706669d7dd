/*
 * Binds a post-detail list whose rows each show a post's main content, a vote post or a comment,
 * chosen by each row's type through getItemViewType and getLayoutRes. bindData fills that layout's
 * views from the row's model, puts a nested RecyclerView in place (a three-column image grid for
 * content, an option list for votes) and wires the clicks. Reward, like, reply and vote-option
 * clicks go out through the public nullable listener fields the host sets. Like clicks also change
 * the liked flag and count on the row's own model object and rebind that row, so the host and this
 * adapter share that mutable state.
 */
package com.calvolin.mm.ui.tribune.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.ui.tribune.create.CreatePostImageAddAdapter
import com.calvolin.mm.ui.tribune.vote.VoteOptionAdapter
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.CommentVo
import com.calvolin.mm.vo.VoteAnswerItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

/**
 * Each TribuneDetailWrap carries a type plus either a post detail or a comment; which of these
 * bindData reads depends on that type.
 */
class PostDetailAdapter(mContext: AppCompatActivity, mDatas: MutableList<TribuneDetailWrap>) :
    CommRyAdapter<TribuneDetailWrap>(mContext, mDatas) {

    /**
     * Set by the host and read at click time, so it can be assigned or replaced after rows are
     * bound; while it is null, the click does nothing beyond the adapter's own handling.
     */
    var rewardClickListener: OnRyClickListener<TribuneDetailWrap>? = null
    var likeClickListener: OnRyClickListener<TribuneDetailWrap>? = null

    /**
     * Fired only from comment rows, when the whole row is tapped.
     */
    var replyClickListener: OnRyClickListener<CommentVo>? = null

    /**
     * Receives vote-option taps only while the vote's end time is still in the future; the check
     * happens inside the vote branch before forwarding.
     */
    var optionItemClickListener: OnRyClickListener<VoteAnswerItemVo>? = null

    /**
     * Rows are recycled, so every branch must set or reset each view it depends on. Optional
     * fields such as title, nickname and content are only written when present, so a recycled view
     * may keep text from an earlier row.
     */
    override fun bindData(viewHolder: CommHolder, data: TribuneDetailWrap, position: Int) {
        val resource = mContext.resources
        val mRecyclerView = viewHolder.getView<RecyclerView>(R.id.contentRy)
        val mHead = viewHolder.getView<ImageView>(R.id.headUrl)
        // Any type outside the three handled here binds nothing; getLayoutRes gives such rows the
        // empty layout.
        when (getItemViewType(position)) {
            TribuneDetailType.Content.type -> {
                val p = data.detail
                // The avatar is loaded only when non-empty, so the image view otherwise keeps
                // whatever it last showed.
                if (!p.avatar.isNullOrEmpty()) {
                    AppUtils.loadCircleImg(mContext, mHead, p.avatar!!)
                }
                // Tapping the author's own avatar opens profile editing; any other author opens
                // that user's profile by uid.
                mHead.setOnClickListener {
                    if (p.self) {
                        Jumper.editUserInfo()
                    } else {
                        Jumper.userInfo(p.uid)
                    }
                }
                // Renders the shared-news block from the post's news field into this holder.
                AdapterItemRender.renderShareLayout(mContext, viewHolder, p.news)
                if (!p.title.isNullOrEmpty()) {
                    val titleText = viewHolder.getView<TextView>(R.id.postTitle)
                    titleText.text = p.title
                }
                if (!p.nickname.isNullOrEmpty()) {
                    val nickText = viewHolder.getView<TextView>(R.id.userName)
                    nickText.text = p.nickname
                }

                // A created value of zero or less leaves the time text unset rather than
                // formatting it.
                if (p.created > 0) {
                    val timeText = viewHolder.getView<TextView>(R.id.time)
                    timeText.text = CommUtils.format(p.created, "yyyy-MM-dd")
                }

                val lookNumText = viewHolder.getView<TextView>(R.id.lookNum)
                // The view count is inserted into a string resource as text, so the resource must
                // hold one string placeholder.
                lookNumText.text = String.format(resource.getString(R.string.look_num_s), p.viscount.toString())
                if (!p.tag.isNullOrEmpty()) {
                    val tagText = viewHolder.getView<TextView>(R.id.tag)
                    tagText.text = "#${p.tag}"
                }
                if (!p.content.isNullOrEmpty()) {
                    val contentText = viewHolder.getView<TextView>(R.id.content)
                    contentText.text = p.content
                }

                // A new layout manager and a new adapter are made on each bind, so a recycled
                // holder never keeps the previous row's images.
                mRecyclerView.layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)

                // Copied into a new mutable list so the image adapter does not hold the post's own
                // images collection.
                val lists = p.images.toMutableList()
                mRecyclerView.adapter = CreatePostImageAddAdapter(mContext, lists, false)

                // The same listener goes on both the reward area and its icon, so either tap
                // reports this row and position.
                val rewardClickListener = View.OnClickListener {
                    this@PostDetailAdapter.rewardClickListener?.onClick(it, data, position)
                }
                viewHolder.getView<View>(R.id.reward).setOnClickListener(rewardClickListener)
                viewHolder.getView<ImageView>(R.id.rewardIcon).setOnClickListener(rewardClickListener)
                // like
                val likeNumText = viewHolder.getView<TextView>(R.id.likeNum)
                likeNumText.text = p.lkcount.toString()
                val likeIcon = viewHolder.getView<ImageView>(R.id.likeIcon)
                // The icon follows the liked flag on every bind, which lets notifyItemChanged
                // after a like toggle redraw it.
                if (p.liked) {
                    likeIcon.setImageResource(R.mipmap.like_light)
                } else {
                    likeIcon.setImageResource(R.mipmap.like)
                }
                // The host listener runs first, so it sees the liked state and count as they were
                // at the tap. The toggle then updates the model locally: liked with 5 becomes
                // unliked with 4, and liked with 0 stays at 0 instead of going negative.
                val likeClickListener = View.OnClickListener {
                    this@PostDetailAdapter.likeClickListener?.onClick(it, data, position)
                    if (p.liked) {
                        p.liked = false
                        if (p.lkcount > 0) {
                            p.lkcount--
                        } else {
                            p.lkcount = 0
                        }
                    } else {
                        p.liked = true
                        p.lkcount++
                    }
                    // Rebinding this row redraws the count and icon from the model just changed.
                    notifyItemChanged(position)
                }
                likeNumText.setOnClickListener(likeClickListener)
                likeIcon.setOnClickListener(likeClickListener)
            }
            TribuneDetailType.Vote.type -> {
                val p = data.detail
                if (!p.avatar.isNullOrEmpty()) {
                    AppUtils.loadCircleImg(mContext, mHead, p.avatar!!)
                }
                mHead.setOnClickListener {
                    if (p.self) {
                        Jumper.editUserInfo()
                    } else {
                        Jumper.userInfo(p.uid)
                    }
                }
                if (!p.title.isNullOrEmpty()) {
                    val titleText = viewHolder.getView<TextView>(R.id.postTitle)
                    titleText.text = p.title
                }
                if (!p.nickname.isNullOrEmpty()) {
                    val nickText = viewHolder.getView<TextView>(R.id.userName)
                    nickText.text = p.nickname
                }
                // Vote rows format the time with getTimeFormatText, unlike content rows, and do
                // not check for a positive value first.
                val timeText = viewHolder.getView<TextView>(R.id.time)
                timeText.text = CommUtils.getTimeFormatText(p.created)

                val endText = viewHolder.getView<TextView>(R.id.endText)
                // When the vote has ended, the accent color and a fixed message are shown;
                // otherwise the grey color and the formatted end date followed by a fixed suffix.
                if (p.ended) {
                    endText.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                    endText.text = "投票已截止!!"
                } else {
                    endText.setTextColor(ContextCompat.getColor(mContext, R.color.tab_grey))
                    endText.text = CommUtils.format(p.endTime, "yyyy-MM-dd") + "投票截止"
                }

                val lookNumText = viewHolder.getView<TextView>(R.id.lookNum)
                lookNumText.text = p.viscount.toString()
                val tagText = viewHolder.getView<TextView>(R.id.tag)
                tagText.text = "#${p.tag}"
                if (!p.content.isNullOrEmpty()) {
                    val contentText = viewHolder.getView<TextView>(R.id.content)
                    contentText.text = p.content
                }
                // Vote options are listed vertically and rebuilt on each bind from the post's
                // answer items.
                mRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                // The option adapter receives the total votes and the voted and ended flags, so it
                // can draw each option from those values.
                val voteAdapter = VoteOptionAdapter(p.voteTotal, p.voted, p.ended, mContext, p.answerItems.toMutableList())
                mRecyclerView.adapter = voteAdapter

                val voteUserItems = p.voteAnswerUserItems
                val voteTipsText = viewHolder.getView<TextView>(R.id.voteTips)
                val voteUserOne = viewHolder.getView<ImageView>(R.id.voteUserOne)
                // All three avatars and the names line are first reset to INVISIBLE, so a recycled
                // holder never shows voters from an earlier row.
                voteUserOne.visibility = View.INVISIBLE
                val voteUserTwo = viewHolder.getView<ImageView>(R.id.voteUserTwo)
                voteUserTwo.visibility = View.INVISIBLE
                val voteUserThree = viewHolder.getView<ImageView>(R.id.voteUserThree)
                voteUserThree.visibility = View.INVISIBLE
                val voteUserNames = viewHolder.getView<TextView>(R.id.voteUserNames)
                voteUserNames.visibility = View.INVISIBLE
                // With no voters, the tips text is shown and the avatar and names views are
                // removed from layout.
                if (voteUserItems.isEmpty()) {
                    voteTipsText.visibility = View.VISIBLE
                    voteUserOne.visibility = View.GONE
                    voteUserTwo.visibility = View.GONE
                    voteUserThree.visibility = View.GONE
                    voteUserNames.visibility = View.GONE
                } else {
                    voteTipsText.visibility = View.GONE
                    voteUserNames.visibility = View.VISIBLE
                    // At most three avatars are shown, one per voter up to the list size. With two
                    // voters, the first two become visible and the third stays INVISIBLE, keeping
                    // its space.
                    if (voteUserItems.size > 0) {
                        voteUserOne.visibility = View.VISIBLE
                        AppUtils.loadCircleImg(mContext, voteUserOne, voteUserItems[0].avatar)
                    }
                    if (voteUserItems.size > 1) {
                        voteUserTwo.visibility = View.VISIBLE
                        AppUtils.loadCircleImg(mContext, voteUserTwo, voteUserItems[1].avatar)
                    }
                    if (voteUserItems.size > 2) {
                        voteUserThree.visibility = View.VISIBLE
                        AppUtils.loadCircleImg(mContext, voteUserThree, voteUserItems[2].avatar)
                    }
                    // The names line uses voteTotal, not the avatar list size. A total of 5 uses
                    // the "等…" wording; a total of 3 or less uses the plain wording.
                    if (p.voteTotal > 3) {
                        voteUserNames.text = "等${p.voteTotal}位研友参与"
                    } else {
                        voteUserNames.text = "${p.voteTotal}位研友参与"
                    }
                }

                // Replaced on each bind so the callback closes over this row's post.
                voteAdapter.optionItemClickListener = object : OnRyClickListener<VoteAnswerItemVo> {
                    override fun onClick(view: View, item: VoteAnswerItemVo, position: Int) {
                        // the vote's own deadline decides whether options can still be picked
                        if (p.endTime < System.currentTimeMillis()) {
                            ToastHelper.toast("投票已截止")
                        } else {
                            optionItemClickListener?.onClick(view, item, position)
                        }
                    }
                }

                // The reward and like handling below works the same way as in the content branch,
                // against the same detail model.
                val rewardClickListener = View.OnClickListener {
                    this@PostDetailAdapter.rewardClickListener?.onClick(it, data, position)
                }
                viewHolder.getView<View>(R.id.reward).setOnClickListener(rewardClickListener)
                viewHolder.getView<ImageView>(R.id.rewardIcon).setOnClickListener(rewardClickListener)

                // like
                val likeNumText = viewHolder.getView<TextView>(R.id.likeNum)
                likeNumText.text = p.lkcount.toString()
                val likeIcon = viewHolder.getView<ImageView>(R.id.likeIcon)
                if (p.liked) {
                    likeIcon.setImageResource(R.mipmap.like_light)
                } else {
                    likeIcon.setImageResource(R.mipmap.like)
                }
                val likeClickListener = View.OnClickListener {
                    this@PostDetailAdapter.likeClickListener?.onClick(it, data, position)
                    if (p.liked) {
                        p.liked = false
                        if (p.lkcount > 0) {
                            p.lkcount--
                        } else {
                            p.lkcount = 0
                        }
                    } else {
                        p.liked = true
                        p.lkcount++
                    }
                    notifyItemChanged(position)
                }
                likeNumText.setOnClickListener(likeClickListener)
                likeIcon.setOnClickListener(likeClickListener)
            }
            TribuneDetailType.Comment.type -> {
                // Comment rows read data.comment instead of data.detail, and every listener below
                // uses that comment.
                val comment = data.comment
                if (!comment.avatar.isNullOrEmpty()) {
                    AppUtils.loadCircleImg(mContext, mHead, comment.avatar!!)
                }
                mHead.setOnClickListener {
                    if (comment.self) {
                        Jumper.editUserInfo()
                    } else {
                        Jumper.userInfo(comment.uid)
                    }
                }
                if (!comment.content.isNullOrEmpty()) {
                    val contentText = viewHolder.getView<TextView>(R.id.content)
                    contentText.text = comment.content
                }
                if (!comment.nickname.isNullOrEmpty()) {
                    val nickText = viewHolder.getView<TextView>(R.id.userName)
                    nickText.text = comment.nickname
                }
                val timeText = viewHolder.getView<TextView>(R.id.time)
                timeText.text = CommUtils.getTimeFormatText(comment.created)

                val replyNumText = viewHolder.getView<TextView>(R.id.replyNum)
                // Shows the comment's follows count as its reply number.
                replyNumText.text = comment.follows.toString()

                val rewardClickListener = View.OnClickListener {
                    this@PostDetailAdapter.rewardClickListener?.onClick(it, data, position)
                }
                viewHolder.getView<View>(R.id.reward).setOnClickListener(rewardClickListener)
                viewHolder.getView<ImageView>(R.id.rewardIcon).setOnClickListener(rewardClickListener)

                // like
                val likeNumText = viewHolder.getView<TextView>(R.id.likeNum)
                likeNumText.text = comment.lkcount.toString()
                // The same toggle rule as for posts applies, but to the comment's liked flag and
                // count. The host like listener still gets the whole wrapper, so it must check its
                // type to tell a comment from a post.
                val likeClickListener = View.OnClickListener {
                    this@PostDetailAdapter.likeClickListener?.onClick(it, data, position)
                    if (comment.liked) {
                        comment.liked = false
                        if (comment.lkcount > 0) {
                            comment.lkcount--
                        } else {
                            comment.lkcount = 0
                        }
                    } else {
                        comment.liked = true
                        comment.lkcount++
                    }
                    notifyItemChanged(position)
                }
                viewHolder.getView<TextView>(R.id.likeNum).setOnClickListener(likeClickListener)
                val likeIcon = viewHolder.getView<ImageView>(R.id.likeIcon)
                likeIcon.setOnClickListener(likeClickListener)
                if (comment.liked) {
                    likeIcon.setImageResource(R.mipmap.like_light)
                } else {
                    likeIcon.setImageResource(R.mipmap.like)
                }
                // A tap anywhere on the comment row outside the views with their own listeners
                // passes the comment itself to replyClickListener.
                viewHolder.itemView.setOnClickListener {
                    replyClickListener?.onClick(it, comment, position)
                }
            }
        }
    }

    /**
     * The view type is taken straight from each wrapper's type field, which must match a
     * TribuneDetailType value to get a real layout.
     */
    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }

    /**
     * Maps each known type to its layout; any other value falls back to the empty layout.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            TribuneDetailType.Content.type -> R.layout.adapter_post_detail_content
            TribuneDetailType.Vote.type -> R.layout.adapter_vote_detail_content
            TribuneDetailType.Comment.type -> R.layout.adapter_post_detail_comment
            else -> R.layout.adapter_empty
        }
    }

}
