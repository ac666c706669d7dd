/*
 * Shows the user's browsing history as a paged pull-to-refresh list. Refresh and load-more
 * gestures call the presenter, which later calls render with one page. render appends that page
 * into mData, the same list the adapter reads, so it only needs to notify the adapter. When
 * nothing is left to show, it hides the list.
 */
package com.calvolin.mm.ui.mine.history

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.ui.adapter.ImageTitleAdapter
import com.calvolin.mm.vo.AdapterItemVo
import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseBackAc<HistoryPresenter>(), HistoryView {
    override fun layoutRes(): Int {
        return R.layout.activity_history
    }


    // The first load starts from page one, because refresh = true makes the presenter reset its
    // page counter.
    override fun loadData() {
        mPresenter.history(true)
    }

    private var adapter: ImageTitleAdapter? = null

    private val mData = ArrayList<AdapterItemVo>()

    override fun initView() {
        super.initView()
        (findViewById<AppCompatTextView>(R.id.pageTitle)).text = getString(R.string.look_history)
        // loadData uses this presenter, so it depends on this assignment having happened first.
        mPresenter = HistoryPresenter(this)

        refreshLayout.setOnRefreshListener {
            mPresenter.history(true)
        }

        refreshLayout.setOnLoadMoreListener {
            mPresenter.history(false)
        }


        // The adapter holds the same mData instance, so render edits the list in place and only
        // notifies the adapter.
        adapter = ImageTitleAdapter(false, mActivity, mData)
        recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        recycleView.adapter = adapter

    }

    override fun render(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>) {

        /***
         * 防止页面销毁
         */
        if (refreshLayout == null) {
            // A missing refreshLayout means the views are gone, so a late response is dropped
            // instead of updating a torn-down screen.
            return
        }

        if (refresh) {
            // A refresh replaces the list, so old rows are cleared before the new page is
            // appended.
            mData.clear()
            refreshLayout.finishRefresh()
        } else {
            if (hasNext) {
                refreshLayout.finishLoadMore()
            } else {
                // hasNext is false when the page came back short, which stops further load-more
                // gestures.
                refreshLayout.finishLoadMoreWithNoMoreData()
            }

        }
        mData.addAll(list)

        adapter?.let {
            // The insert starts at the old size: with 20 rows shown and 20 new ones, mData.size is
            // 40, so rows are inserted at index 20 with a count of 20.
            if (refresh) it.notifyDataSetChanged() else it.notifyItemRangeInserted(mData.size - list.size, list.size)
        }

        /**
         * 如果为空
         */
        if (mData.isEmpty()) {
            // This is only reached when a refresh returned nothing, since load-more never clears
            // the list; any later non-empty render shows the list again.
            placeHolderTip.text = "还没有浏览历史，去观看吧~"
            refreshLayout.visibility = View.GONE
        } else {
            refreshLayout.visibility = View.VISIBLE
        }

    }

}
