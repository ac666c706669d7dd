/*
 * Shows the forum feed: a horizontal tab row, a paged post list with pull-to-refresh and
 * load-more, a tag filter popup and a reply red dot. User actions set the filter state (cid from
 * tabs, mid and relationId from the popup) and call refreshData, which asks TribunePresenter for
 * the list; results come back through the TribuneView callbacks here. Voting on or tapping a post
 * records currentTid and currentPosition, so voteSuccess and onResume fetch only that post's
 * detail.
 */
package com.calvolin.mm.ui.tribune

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseFragment
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.dialog.TribuneTagPop
import com.calvolin.mm.ui.adapter.ContentAdapter
import com.calvolin.mm.ui.adapter.TabAdapter
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.TribuneVo
import com.calvolin.mm.vo.VoteAnswerItemVo
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.fragment_tribune.*

class TribuneFragment : BaseFragment<TribunePresenter>(), TribuneView {

    // Id of the selected tab, sent as the category to tribuneList; it stays 0 until a tab is
    // tapped.
    private var cid: Int = 0
    // Tag filter from the popup's result, paired with relationId; both are 0 at start and after
    // the popup's reset click.
    private var mid: Int = 0
    private var relationId: Int = 0
    private var tabAdapter: TabAdapter? = null
    private var tribuneAdapter: ContentAdapter? = null

    // Id of the post last tapped or voted on; nothing here sets it back to 0, so once it is
    // positive, onResume reloads only that post.
    var currentTid: Int = 0
    var currentPosition: Int = 0

    // These lists are passed to the adapters and the popup and are changed only in place (clear,
    // addAll, set), with a notify call wherever an adapter shows them.
    private var tabs = arrayListOf<TabVo>()
    private var tribuneData = arrayListOf<AdapterItemVo>()
    private var tags = arrayListOf<TabVo>()

    override fun layoutRes(): Int {
        return R.layout.fragment_tribune
    }

    override fun loadData() {
        mPresenter.tabs()
        mPresenter.tags()
        refreshData(refresh = true)
    }

    override fun initView() {
        // Every other method in this class calls mPresenter, so they rely on it being created
        // here.
        mPresenter = TribunePresenter(this)

        statusBar.layoutParams.height = statusBarHeight

        tips.text = getString(R.string.tribune_search_tips)
        searchLayout.setOnClickListener(this)
        messageIcon.setOnClickListener(this)
        fitterIcon.setOnClickListener(this)

        // Pulling down reloads from the first page; pulling up asks for the next page, which
        // renderTribune then appends.
        refreshLayout.setOnRefreshListener { refreshData(refresh = true) }
        refreshLayout.setOnLoadMoreListener { refreshData(refresh = false) }

        sendPost.setOnClickListener(this)
        createVote.setOnClickListener(this)

        tabAdapter = TabAdapter(7f, mActivity, tabs)

        tabLayout.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        tabLayout.adapter = tabAdapter
        // Single-select: clears every tab's flag, marks the tapped one and reloads page 1 for its
        // id; a tab with a null id throws.
        tabAdapter?.onItemClickListener = (object : OnRyClickListener<TabVo> {
            override fun onClick(v: View, data: TabVo, position: Int) {
                for (tab in tabs) {
                    tab.isSelect = false
                }

                data.isSelect = true
                cid = data.id!!
                tabAdapter?.notifyDataSetChanged()
                refreshData(refresh = true)
            }
        })

        tribuneAdapter = ContentAdapter(mActivity, tribuneData)
        recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        recycleView.adapter = tribuneAdapter

        // Sends the option id and the id of the post at that row, and remembers the post so
        // voteSuccess can reload its detail.
        tribuneAdapter?.onOptionItemClick = (object : OnRyClickListener<VoteAnswerItemVo> {
            override fun onClick(v: View, data: VoteAnswerItemVo, position: Int) {
                val item = tribuneData[position]
                currentPosition = position
                currentTid = item.id!!
                mPresenter.vote(data.id!!, item.id!!)
            }
        })

        // Only remembers the tapped post, so the next onResume reloads this post's detail instead
        // of the whole list.
        tribuneAdapter?.onItemClick = (object : OnRyClickListener<AdapterItemVo> {
            override fun onClick(v: View, data: AdapterItemVo, position: Int) {
                currentPosition = position
                currentTid = data.id!!
            }
        })
    }

    fun refreshData(refresh: Boolean) {
        mPresenter.tribuneList(refresh, cid, mid, relationId)
    }

    // A refresh replaces the rows and a load-more appends them; e.g. with 20 rows shown, a
    // load-more of 10 with hasNext false gives 30 rows, and the footer reports no more data.
    override fun renderTribune(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>) {
        if (refresh) {
            tribuneData.clear()
            refreshLayout.finishRefresh()
        } else {
            if (hasNext) {
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        tribuneData.addAll(list)
        tribuneAdapter?.notifyDataSetChanged()

        // With no rows, the refresh layout is hidden, so pull-to-refresh is gone until a tab
        // change, a filter change or a resume with no remembered post brings rows back.
        if (tribuneData.isEmpty()) {
            placeHolderTip.text = "没有相关数据"
            refreshLayout.visibility = View.GONE
        } else {
            refreshLayout.visibility = View.VISIBLE
        }
    }

    // Copies the returned detail into a new Tribune-type item at the post's row and redraws only
    // that row. The row is found again by id, since a refresh may have moved or dropped it.
    override fun renderTribune(tribune: TribuneVo) {
        currentPosition = tribuneData.indexOfFirst { it.id == tribune.id }
        if (currentPosition < 0) return
        tribuneData[currentPosition] = AdapterItemVo().also {
            it.id = tribune.id
            it.title = tribune.title
            it.content = tribune.content
            it.type = NewsType.Tribune.type
            it.tribuneType = tribune.tribuneType
            it.voteAnswerUserItems = tribune.voteAnswerUserItems.toMutableList()
            it.answerItems = tribune.answerItems.toMutableList()
            it.lkcount = tribune.lkcount
            it.cmcount = tribune.cmcount
            it.liked = tribune.liked
            it.voted = tribune.voted
            it.voteTotal = tribune.voteTotal
            it.endTime = tribune.endTime
            it.created = tribune.created
            it.avatar = tribune.avatar
            it.nickname = tribune.nickname
            it.cltcount = tribune.cltcount
            it.collected = tribune.collected
            it.self = tribune.self
            it.ended = tribune.ended
            it.tag = tribune.tag
            it.viscount = tribune.viscount
            it.news = tribune.news
        }
        tribuneAdapter?.notifyItemChanged(currentPosition)
    }

    override fun voteSuccess() {
        // After the confirmation, reloads the voted post so that renderTribune rewrites its row
        // with fresh vote data.
        CommDialog.centerDialog(mActivity).voteSuccess()
        mPresenter.detail(currentTid, false)
    }

    override fun renderTabs(list: List<TabVo>) {
        tabs.clear()

        // Each pass marks the first tab, so the first tab starts out selected, and an empty list
        // skips the loop; cid is not changed here.
        for (i in 0 until list.size) {
            list[0].isSelect = true
        }

        tabs.addAll(list)
        tabAdapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.hasNewReply()

        // A remembered post gets only its detail reloaded; otherwise the whole list reloads from
        // page 1.
        if (currentTid > 0) {
            mPresenter.detail(currentTid, false)
        } else {
            refreshData(refresh = true)
        }
    }

    // Showing a hidden fragment does not call onResume, so the reply check is repeated here when
    // it becomes visible.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            mPresenter.hasNewReply()
        }

    }

    override fun hasNewReply(have: Boolean) {
        if (have) {
            redDot.visibility = View.VISIBLE
        } else {
            redDot.visibility = View.GONE
        }
    }

    // Tags are only stored here for the filter popup to use when it opens.
    override fun renderTag(list: List<TabVo>) {
        tags.clear()
        tags.addAll(list)
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.searchLayout -> {
                Jumper.search(NewsType.Tribune.type)
            }
            // Toggles the popup. Picking a tag sets mid and relationId, the second listener resets
            // both to 0, and either way the list reloads from page 1.
            R.id.fitterIcon -> {
                if (TribuneTagPop.isShow()) {
                    TribuneTagPop.dismiss()
                } else {
                    TribuneTagPop.show(mActivity, tags, fitterIcon, object : TribuneTagPop.TagTypeListener {
                        override fun result(tid: Int, rid: Int) {
                            mid = tid
                            relationId = rid
                            refreshData(refresh = true)
                        }
                    }, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            mid = 0
                            relationId = 0
                            refreshData(refresh = true)
                        }
                    })

                }

            }

            R.id.sendPost -> {
                Jumper.sendPost()
            }

            R.id.createVote -> {
                Jumper.createVote()
            }
            R.id.messageIcon -> {
                Jumper.tribuneReply()
            }
        }
    }

}
