/*
 * Shows the user's favorites in a vertical list with pull-to-refresh and load-more. initView
 * builds the presenter and the adapter over mData. loadData and the refresh gesture call
 * collects(true), and load-more calls collects(false). Results come back through render, which
 * updates mData, ends the refresh layout's animation and shows a placeholder tip when the list is
 * empty.
 */
package com.calvolin.mm.ui.mine.favorite

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.ui.adapter.ImageTitleAdapter
import com.calvolin.mm.vo.AdapterItemVo
import kotlinx.android.synthetic.main.activity_favorite.*

class FavoriteActivity : BaseBackAc<FavoritePresenter>(), FavoriteView {
    // Backing list shared with the adapter. Only render changes it.
    private val mData = arrayListOf<AdapterItemVo>()
    private var adapter: ImageTitleAdapter? = null
    // Relies on initView having already assigned mPresenter.
    override fun loadData() {
        mPresenter.collects(true)
    }

    override fun initView() {
        super.initView()
        pageTitle.text = getString(R.string.mine_favorite)
        mPresenter = FavoritePresenter(this)
        refreshLayout.setOnRefreshListener { mPresenter.collects(true) }
        refreshLayout.setOnLoadMoreListener { mPresenter.collects(false) }
        adapter = ImageTitleAdapter(false, mActivity, mData)
        recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        recycleView.adapter = adapter
    }

    override fun layoutRes(): Int = R.layout.activity_favorite

    override fun render(refresh: Boolean, hasNext: Boolean, list: MutableList<AdapterItemVo>) {
        if (refreshLayout == null) return
        if (refresh) {
            mData.clear()
            refreshLayout.finishRefresh()
        } else {
            // hasNext is true when the last page came back full: with 20 per page, a 7-item page
            // marks the end.
            if (hasNext) {
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mData.addAll(list)
        // A refresh replaced the whole list. A load-more inserts only the appended items: with
        // 20 items already shown and 20 new ones, from 20 with a count of 20.
        if (refresh) adapter?.notifyDataSetChanged() else adapter?.notifyItemRangeInserted(mData.size - list.size, list.size)
        // An empty result after a refresh hides the list and leaves only the tip.
        if (mData.isEmpty()) {
            placeHolderTip.text = "还没有收藏，去收藏吧~"
            refreshLayout.visibility = View.GONE
        } else {
            refreshLayout.visibility = View.VISIBLE
        }

    }
}
