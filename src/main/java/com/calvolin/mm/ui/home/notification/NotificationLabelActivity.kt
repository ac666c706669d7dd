/*
 * Shows a paged list of notification labels with pull-to-refresh and load-more, loading through
 * NotificationLabelPresenter and rendering results into a list it shares with NotifyLabelAdapter.
 * Both gestures call loadLabels, and the presenter calls render back with one page and whether
 * more remain.
 */
package com.calvolin.mm.ui.home.notification

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseAc
import com.calvolin.mm.vo.NotifyLabelVo
import kotlinx.android.synthetic.main.activity_notification_label.*

class NotificationLabelActivity : BaseAc<NotificationLabelPresenter>(), NotificationLabelView {
    private val mData = mutableListOf<NotifyLabelVo>()
    private var mAdapter: NotifyLabelAdapter? = null

    override fun loadData() {
        refresh(true)
    }

    override fun initView() {
        statusBar.layoutParams.height = statusBarHeight
        pageTitle.text = "资讯类型"
        mPresenter = NotificationLabelPresenter(this)
        backImage.setOnClickListener(this)

        refreshLayout.setOnRefreshListener { refresh(true) }
        refreshLayout.setOnLoadMoreListener { refresh(false) }

        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        mAdapter = NotifyLabelAdapter(mActivity, mData)
        recycleView.adapter = mAdapter
    }

    override fun layoutRes(): Int {
        return R.layout.activity_notification_label
    }

    private fun refresh(refresh: Boolean) {

        mPresenter.loadLabels(refresh)
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when {
            v.id == R.id.backImage -> {
                mActivity.finish()
            }
        }
    }

    // A refresh clears the list before appending and redraws everything; a load-more appends and
    // reports only the new range, and load-more stays enabled only while haveMore is true.
    override fun render(refresh: Boolean, haveMore: Boolean, list: List<NotifyLabelVo>) {
        if (refresh) {
            mData.clear()
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
        refreshLayout.setEnableLoadMore(haveMore)

        mData.addAll(list)

        mAdapter?.let {
            if (refresh) {
                it.notifyDataSetChanged()
            } else {
                // New items start at the old size: with 40 items shown and 20 appended, this
                // notifies positions 40 to 59.
                it.notifyItemRangeInserted(mData.size - list.size, list.size)
            }
        }
    }
}
