/*
 * Shows a paged list of replies in a pull-to-refresh RecyclerView. initView creates ReplyPresenter
 * and wires pull-down to load(true) and pull-up to load(false), and onResume also calls
 * load(true). The presenter answers through render, which fills mData for the adapter and then
 * notifies it.
 */
package com.calvolin.mm.ui.mine.reply

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.vo.TribuneVo
import kotlinx.android.synthetic.main.activity_reply.*

class ReplyActivity: BaseBackAc<ReplyPresenter>(), ReplyView {

    private val mData = ArrayList<TribuneVo>()

    private var adapter : ReplyCommentAdapter ?= null

    override fun loadData() {
    }

    override fun initView() {
        super.initView()

        pageTitle.text = getString(R.string.tribune_replay)

        // Must be set before onResume runs, because onResume calls mPresenter.load.
        mPresenter = ReplyPresenter(this)

        refreshLayout.setOnRefreshListener { mPresenter.load(true) }
        refreshLayout.setOnLoadMoreListener { mPresenter.load(false) }

        adapter = ReplyCommentAdapter(mActivity, mData)

        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recycleView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Each return to this screen reloads from page 1, so the list is cleared and refilled.
        mPresenter.load(true)
    }

    override fun render(refresh: Boolean, hasNext: Boolean, list: List<TribuneVo>) {

        if (refreshLayout == null) return

        if (refresh) {
            mData.clear()
            refreshLayout.finishRefresh()
        } else {
            // hasNext is false when a page comes back short (fewer than 20 rows, for example), and
            // the footer is then marked as having no more data.
            if (hasNext) {
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        mData.addAll(list)
        adapter?.notifyDataSetChanged()

        // With no rows the refresh layout is hidden and the placeholder tip gets its text, so the
        // pull gestures are gone and only onResume can reload.
        if (mData.isEmpty()) {
            placeHolderTip.text = "没有相关数据"
            refreshLayout.visibility = View.GONE
        } else {
            refreshLayout.visibility = View.VISIBLE
        }
    }

    override fun layoutRes(): Int = R.layout.activity_reply
}
