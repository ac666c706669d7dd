/*
 * Lists system messages with pull-to-refresh and load-more, both handled by the presenter.
 * initView creates the presenter before loadData asks for the first page, and render merges each
 * returned page into mData, which the adapter shares.
 */
package com.calvolin.mm.ui.mine.message

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.vo.MessageVo
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseBackAc<MessagePresenter>(), MessageView {

    private val mData = ArrayList<MessageVo>()
    private var adapter: MessageAdapter? = null

    override fun layoutRes(): Int {
        return R.layout.activity_message
    }

    override fun initView() {
        super.initView()
        // Must be set here, because loadData and both refresh listeners call into it.
        mPresenter = MessagePresenter(this)
        refreshLayout.setOnRefreshListener { mPresenter.load(true) }
        refreshLayout.setOnLoadMoreListener { mPresenter.load(false) }
        adapter = MessageAdapter(mActivity, mData)
        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recycleView.adapter = adapter
    }

    override fun loadData() {
        mPresenter.load(true)
    }

    // A refresh clears the list first; a load-more closes with no-more-data when hasNext is false.
    override fun render(refresh: Boolean, hasNext: Boolean, list: List<MessageVo>) {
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
        adapter?.notifyDataSetChanged()
        // An empty result after merging hides the list and shows the placeholder text.
        if (mData.isEmpty()) {
            placeHolderTip.text = "没有相关数据"
            refreshLayout.visibility = View.GONE
        } else {
            // Shows the list again after an earlier empty result hid it.
            refreshLayout.visibility = View.VISIBLE
        }
    }
}
