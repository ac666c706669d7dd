/*
 * Lists material items in pages. Pull to refresh and load-more both ask the presenter, which calls
 * render with the new rows. Rows live in mData, which is handed to ContentAdapter once in
 * initView. After that, render only changes that list and then notifies the adapter.
 */
package com.calvolin.mm.ui.home.material

import androidx.recyclerview.widget.LinearLayoutManager
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.ui.adapter.ContentAdapter
import com.calvolin.mm.vo.AdapterItemVo
import kotlinx.android.synthetic.main.activity_material.*

class MaterialActivity : BaseBackAc<MaterialPresenter>(), MaterialView {
    private var adapter: ContentAdapter? = null
    private val mData = ArrayList<AdapterItemVo>()
    override fun initView() {
        super.initView()
        pageTitle.text = getString(R.string.home_cate_3_text)
        mPresenter = MaterialPresenter(this)
        refreshLayout.setOnRefreshListener { mPresenter.loadData(true) }
        refreshLayout.setOnLoadMoreListener { mPresenter.loadData(false) }
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        adapter = ContentAdapter(mActivity, mData)
        recycleView.adapter = adapter
    }

    override fun loadData() {
        mPresenter.loadData(true)
    }

    override fun render(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>) {
        // Returns without touching anything when the synthetic lookup for the refresh layout gives
        // null.
        if (refreshLayout==null) {
            return
        }
        // A refresh drops the old rows first. Only a load-more chooses between a normal finish and
        // no more data, so hasNext is ignored on refresh.
        if (refresh) {
            mData.clear()
            refreshLayout.finishRefresh()
        } else {
            if (hasNext) {
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mData.addAll(list)
        // A refresh replaced every row, so the whole list changed. A load-more inserts its own
        // range: with 20 old rows and 20 new, from position 20 for 20 items.
        if (refresh) adapter?.notifyDataSetChanged() else adapter?.notifyItemRangeInserted(mData.size - list.size, list.size)
    }

    override fun layoutRes(): Int {
        return R.layout.activity_material
    }
}
