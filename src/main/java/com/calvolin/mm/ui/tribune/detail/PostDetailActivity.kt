/*
 * Shows one tribune post and its comments in a single RecyclerView. The post row sits at index 0,
 * and later rows are comments or one empty placeholder. The activity reads the post id from the
 * intent, builds PostDetailPresenter, and hands user actions to it: send, collect, share, reward,
 * like, reply and vote. The presenter answers through the PostDetailView callbacks. render refills
 * the shared post row in place, and renderComment replaces or appends comment rows depending on
 * refresh. Pull to refresh and load more both go through commentsList.
 */
package com.calvolin.mm.ui.tribune.detail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.interface_.StringResListener
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.CommentVo
import com.calvolin.mm.vo.TribuneVo
import com.calvolin.mm.vo.VoteAnswerItemVo
import com.gyf.immersionbar.ImmersionBar
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.activity_post_detail.*

class PostDetailActivity : BaseBackAc<PostDetailPresenter>(), PostDetailView {

    // Post id from the intent extra "id", 0 when missing; the presenter reads it through
    // tribuneId().
    private var tribuneId = 0

    private var adapter: PostDetailAdapter? = null

    // Local collected state; set from the post on each render and flipped on each collect tap
    // before any server answer.
    private var isCollect = false

    private val mData = ArrayList<TribuneDetailWrap>()

    // The single post row, kept at index 0 of mData and mutated in place by render, so only
    // notifyItemChanged(0) is needed.
    private val detailWrap = TribuneDetailWrap()

    // Latest post from the presenter; it is an empty TribuneVo until render runs, so taps before
    // then read its defaults.
    private var detail = TribuneVo()

    override fun initView() {
        super.initView()
        ImmersionBar.with(mActivity)
            .keyboardEnable(true)
            .init()

        tribuneId = intent.getIntExtra("id", 0)

        mPresenter = PostDetailPresenter(this)

        sendBtn.setOnClickListener(this)
        collectIcon.setOnClickListener(this)
        shareIcon.setOnClickListener(this)

        // Refresh restarts comments at page 1; load more asks for the presenter's stored next
        // page.
        refreshLayout.setOnRefreshListener {
            mPresenter.commentsList(true)
        }

        refreshLayout.setOnLoadMoreListener {
            mPresenter.commentsList(false)
        }

        // The post row is added first so it sits at position 0, which the click listeners below
        // use to tell the post from a comment.
        detailWrap.type = TribuneDetailType.Content.type
        mData.add(detailWrap)

        adapter = PostDetailAdapter(mActivity, mData)
        recycleView.layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recycleView.adapter = adapter
        adapter?.rewardClickListener = (object : OnRyClickListener<TribuneDetailWrap> {
            override fun onClick(v: View?, vo: TribuneDetailWrap, pos: Int) {
                CommDialog.centerDialog(mActivity)
                    .rewardEnergy(object : StringResListener {
                        override fun result(energy: String) {
                            // Position 0 is the post row, so the reward goes to the post author;
                            // other rows reward the comment's author.
                            if (pos == 0) {
                                mPresenter.reward(detail.uid, energy)
                            } else {
                                mPresenter.reward(vo.comment.uid, energy)
                            }
                        }
                    })
            }
        })

        adapter?.likeClickListener = (object : OnRyClickListener<TribuneDetailWrap> {
            override fun onClick(v: View?, vo: TribuneDetailWrap, pos: Int) {
                // The current liked flag decides like or unlike in the presenter; position 0
                // targets the post by tribuneId, other rows target the comment id.
                if (pos == 0) {
                    mPresenter.like(tribuneId, false, vo.detail.liked)
                } else {
                    mPresenter.like(vo.comment.id!!, true, vo.comment.liked)
                }
            }
        })

        adapter?.replyClickListener = (object : OnRyClickListener<CommentVo> {
            override fun onClick(v: View?, vo: CommentVo, pos: Int) {
                // Opens the reply sheet for this comment, passing the post id and the post's
                // forbidcm flag along with it.
                FollowCommentFragment.show(
                    this@PostDetailActivity.supportFragmentManager,
                    mActivity, tribuneId, detail.forbidcm, vo
                )
            }
        })

        adapter?.optionItemClickListener = (object : OnRyClickListener<VoteAnswerItemVo> {
            override fun onClick(v: View?, vo: VoteAnswerItemVo, pos: Int) {
                // An option already marked as voted only shows a toast; otherwise the option id
                // and post id are sent.
                if (vo.vote) {
                    ToastHelper.toast("已经投票过了")
                } else
                    mPresenter.vote(vo.id!!, detail.id!!)
            }
        })
    }

    // After a successful vote, reloads the post so render redraws row 0.
    override fun voteSuccess() {
        CommDialog.centerDialog(mActivity)
            .voteSuccess()
        mPresenter.detail(true)
    }

    // The post and the first comment page are requested together, and each arrives through its own
    // observer, so their arrival order is not fixed.
    override fun loadData() {
        mPresenter.detail(true)
        mPresenter.commentsList(true)
    }

    override fun layoutRes(): Int {
        return R.layout.activity_post_detail
    }

    override fun tribuneId(): Int {
        return tribuneId
    }

    // Copies the post into detail and the shared row, picks the row type, resyncs the collect
    // icon, then redraws only position 0.
    override fun render(tribune: TribuneVo) {
        detail = tribune
        isCollect = tribune.collected
        // tribuneType 1 is a vote post
        val type =
            if (detail.tribuneType == 1) TribuneDetailType.Vote else TribuneDetailType.Content
        detailWrap.type = type.type
        detailWrap.detail = detail
        renderCollect()
        adapter?.notifyItemChanged(0)
    }

    private fun renderCollect() {
        if (isCollect)
            collectIcon.setImageResource(R.mipmap.collect_light)
        else
            collectIcon.setImageResource(R.mipmap.collect)
    }

    override fun renderComment(refresh: Boolean, hasNext: Boolean, list: List<CommentVo>) {
        // Returns early when refreshLayout is not in the current view hierarchy, so none of the
        // list or layout calls below run without it.
        if (findViewById<View>(R.id.refreshLayout) == null) return
        if (refresh) {
            val size = mData.size
            // On refresh, every Comment and Empty row is dropped and the post row stays. Removing
            // through the iterator avoids changing the list inside a for-each loop.
            val iterator = mData.iterator()
            while (iterator.hasNext()) {
                val type = iterator.next().type
                if (type == TribuneDetailType.Comment.type || type == TribuneDetailType.Empty.type) {
                    iterator.remove()
                }
            }
            // size was taken before removal, so with 21 rows this reports 20 rows removed starting
            // at position 1.
            adapter?.notifyItemRangeRemoved(1, size - 1)
            refreshLayout.finishRefresh()
        } else {
            // When loading more, hasNext decides whether the footer still allows another load.
            if (hasNext)
                refreshLayout.finishLoadMore()
            else
                refreshLayout.finishLoadMoreWithNoMoreData()
        }
        if (list.isEmpty()) {
            mData.add(TribuneDetailWrap())
        } else
            for (one in list) {
                mData.add(TribuneDetailWrap().apply {
                    type = TribuneDetailType.Comment.type
                    comment = one
                })
            }
        // The new rows sit at the end. For example, 21 rows after adding 20 gives start 1 and
        // count 20.
        // An empty page added its one placeholder row.
        val added = if (list.isEmpty()) 1 else list.size
        adapter?.notifyItemRangeInserted(mData.size - added, added)
    }

    override fun commentSuccess() {
        commentEdit.setText("")
        CommUtils.hideSoftInput(mActivity)
        mPresenter.commentsList(true)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.sendBtn -> {
                // Posts with forbidcm set only get a toast; otherwise the text goes to the
                // presenter with the post author's uid.
                if (detail.forbidcm) {
                    ToastHelper.toast("这个帖子关闭了评论功能")
                } else
                    mPresenter.comment(detail.uid, commentEdit.text.toString())
            }
            R.id.collectIcon -> {
                // The icon flips at once instead of waiting for collectResult; the presenter's
                // toast reports the server's answer.
                if (isCollect)
                    mPresenter.collect(false)
                else
                    mPresenter.collect(true)
                isCollect = !isCollect
                renderCollect()
            }
            R.id.shareIcon -> mPresenter.share(detail)
        }
    }
}
