/*
 * Lists the user's posts with pull-to-refresh and load-more, acting as the PostView for
 * PostPresenter. initView builds the presenter, the adapter and the listeners, and loadData asks
 * for the first page. render applies each page to mData and tells the adapter which rows changed.
 * A successful delete reloads the list from page 1.
 */
package com.calvolin.mm.ui.mine.post

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.vo.TribuneVo
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.activity_post.*

class PostActivity : BaseBackAc<PostPresenter>(), PostView {



    // The adapter holds this same list, so every change here needs a matching notify call.
    private val mData = ArrayList<TribuneVo>()
    private var adapter: MinePostAdapter? = null

    override fun loadData() {
        mPresenter.load(true)
    }

    override fun initView() {
        super.initView()
        findViewById<AppCompatTextView>(R.id.pageTitle).text = getString(R.string.mine_post)
        // The refresh, load-more and delete listeners, as well as loadData, all call through this
        // assignment.
        mPresenter = PostPresenter(this)
        refreshLayout.setOnRefreshListener {
            mPresenter.load(true)
        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter.load(false)
        }
        adapter = MinePostAdapter(mActivity, mData)
        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recycleView.adapter = adapter
        adapter?.onItemDelListener = object : OnRyClickListener<TribuneVo> {
            override fun onClick(v: View, vo: TribuneVo, position: Int) {
                mPresenter.del(vo.id!!)
            }
        }

    }

    override fun render(refresh: Boolean, hasNext: Boolean, list: List<TribuneVo>) {
        // If the synthetic layout view is gone, the result is dropped.
        if (refreshLayout == null) {
            return
        }
        if (refresh) {
            // The size is read before clear so the removal notice covers every old row: with 20
            // rows, rows 0 to 19 are removed.
            val dataSize = mData.size
            mData.clear()
            adapter?.notifyItemRangeRemoved(0, dataSize)
            refreshLayout.finishRefresh()
        } else {
            if (hasNext) {
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mData.addAll(list)
        // The insert starts at the old end: 20 existing rows plus 20 new ones inserts 20 rows at
        // index 20.
        adapter?.notifyItemRangeInserted(mData.size - list.size, list.size)

        // An empty list hides the refresh layout and puts a message in the placeholder.
        if (mData.isEmpty()) {
            placeHolderTip.text = "没有相关数据"
            refreshLayout.visibility = View.GONE
        } else {
            refreshLayout.visibility = View.VISIBLE
        }
    }

    override fun delResult(result: Boolean) {
        if(result) {
            // A successful delete reloads from page 1 instead of removing a single row.
            mPresenter.load(true)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_post
    }
}
