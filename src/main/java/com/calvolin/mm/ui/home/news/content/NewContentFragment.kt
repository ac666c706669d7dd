/*
 * Shows a paged, pull-to-refresh list of news and school items filtered by year, cid and ntid, and
 * lets the user share news or follow a school. The fragment keeps the filters and the backing
 * list; the presenter fetches pages and calls back renderNews or focusSuccess. isNew and focus
 * come from the constructor and go out with every request.
 */
package com.calvolin.mm.ui.home.news.content

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseFragment
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.utils.ShareUtils
import com.calvolin.mm.vo.AdapterItemVo
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.fragment_new_content.*

class NewContentFragment(private val isNew: Int, private val focus: Int) : BaseFragment<NewsContentPresenter>(), NewsContentView {

    // cid and ntid are sent with every page request; they start at 0 until initView reads ntid
    // from the intent or reload replaces them.
    private var cid: Int = 0
    private var ntid: Int = 0
    private var year = "0"
    private var mAdapter: NewsContentAdapter? = null
    private val mData = mutableListOf<AdapterItemVo>()

    // Set after the first follow result, so the tip dialog appears at most once for this fragment
    // instance.
    var focusSuccess = false

    override fun layoutRes(): Int {
        return R.layout.fragment_new_content
    }

    override fun loadData() {
        refreshData(true)
    }

    // The filters are stored before loading because the presenter reads them, year through year();
    // loading then restarts at page 1.
    fun reload(year: String, cid: Int, ntid: Int) {
        this.year = year
        this.cid = cid
        this.ntid = ntid
        loadData()
    }

    fun refreshData(refresh: Boolean) {
        mPresenter.loadData(refresh, cid, ntid, focus)
    }

    override fun initView() {
        mPresenter = NewsContentPresenter(this)
        ntid = mActivity.intent.getIntExtra("ntid", 0)
        refreshLayout.setOnRefreshListener {
            refreshData(true)
        }
        refreshLayout.setOnLoadMoreListener {
            refreshData(false)
        }

        mAdapter = NewsContentAdapter(mActivity, mData)
        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recycleView.adapter = mAdapter

        mAdapter?.shareItemClick = OnRyClickListener<AdapterItemVo> { _, item, _ ->
            val link = "${AppKeys.H5HOST}/news/page/${item.id}"
            ShareUtils.doShare(mActivity, true, item.title!!, item.title!!, item.cover!!, link, item.id!!, NewsType.News.type, item.ctime!!, item.viscount)
        }

        mAdapter?.onFocusClickListener = OnRyClickListener { _, item, position ->
            mPresenter.focus(item.id!!, item.focused!!)
            item.focused = !item.focused!!
            mAdapter?.notifyItemChanged(position)
        }
    }

    override fun focusSuccess() {
        if (!focusSuccess) {
            CommDialog.centerFillParentDialog(mActivity).focusTip {
                loadData()
            }
        }
        focusSuccess = true
    }

    override fun isNews(): Int {
        return this.isNew
    }

    override fun renderNews(isRefresh: Boolean, hasMore: Boolean, list: MutableList<AdapterItemVo>) {

        // The synthetic view is null once the layout is gone, and a late result is then ignored.
        if (refreshLayout == null) { return }

        // A refresh replaces the list, while a load-more appends; hasMore false marks the end so
        // no further load-more runs.
        if (isRefresh) {
            mData.clear()
            refreshLayout.finishRefresh()
        } else if (hasMore) {
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

        mData.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }

    override fun year(): String {
        return this.year
    }

}
