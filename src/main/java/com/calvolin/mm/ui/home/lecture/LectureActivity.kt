/*
 * Shows the lecture screen: a horizontal tab strip, then a vertical list whose first two rows are
 * a banner and a category strip, followed by lecture rows. loadData asks the presenter for tabs,
 * banners and category tabs. When the category tabs arrive, the first lecture page loads. Tab
 * taps, category taps, pull-down and load-more all go back through refreshData. Results return
 * through the LectureView callbacks, which edit mData in place and tell LectureAdapter which rows
 * changed.
 */
package com.calvolin.mm.ui.home.lecture

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.ui.adapter.TabAdapter
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.PageWrapVo
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.activity_lecture.*

class LectureActivity : BaseBackAc<LecturePresenter>(), LectureView {

    // This is the same list object that TabAdapter shows; it is cleared and refilled in place,
    // never replaced, so notifyDataSetChanged sees the new items.
    private val tabs = arrayListOf<TabVo>()
    private var tabAdapter: TabAdapter? = null

    // These are fixed rows: bannerItem stays at position 0 of mData and cateItem at position 1,
    // and each render refills its lists and refreshes just that position.
    private var bannerItem = PageWrapVo()
    private var cateItem = PageWrapVo()
    private var mData = arrayListOf<PageWrapVo>()
    private var adapter: LectureAdapter? = null

    // Both filters go into every lectures request; cid stays 0 until a top tab is tapped, while
    // videoTypeId comes from the first category tab or a category tap.
    private var cid = 0//学部
    private var videoTypeId = 0//分类

    override fun layoutRes(): Int {
        return R.layout.activity_lecture
    }

    override fun initView() {
        super.initView()
        mPresenter = LecturePresenter(this)

        tips.text = getString(R.string.search_lecture_tips)

        searchLayout.setOnClickListener(this)

        calendarIcon.visibility = View.GONE

        //下拉刷新
        refreshLayout.setOnRefreshListener {
            // refreshData(true) restarts from page one, and refreshData(false) asks for the next
            // page with the same filters.
            refreshData(true)
        }
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener {
            refreshData(false)
        }

        tabAdapter = TabAdapter(7f, mActivity, tabs)
        tabLayout.layoutManager = LinearLayoutManager(
            mActivity,//上下文环境
            RecyclerView.HORIZONTAL,//布局方向
            false//是否从后面开始显示数据
        )
        tabLayout.adapter = tabAdapter
        tabAdapter?.onItemClickListener = object : OnRyClickListener<TabVo> {
            // Keeps a single selected tab: clears every flag, marks the tapped one, switches cid
            // to its id and reloads page one.
            override fun onClick(view: View?, data: TabVo?, position: Int) {
                tabs.forEach { tab ->
                    tab.select = false
                }
                data!!.select = true
                cid = data.id!!
                tabAdapter?.notifyDataSetChanged()
                refreshData(true)
            }
        }

        // Order matters: the banner must be added first and the category row second, because
        // renderBanner, renderCateTabs and render rely on positions 0 and 1.
        bannerItem.type = AdapterType.Banner.type
        mData.add(bannerItem)

        cateItem.type = AdapterType.Cate.type
        mData.add(cateItem)

        adapter = LectureAdapter(mActivity, mData)
        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recycleView.adapter = adapter
        // A category tap only sets videoTypeId and reloads; LectureAdapter moves the category
        // highlight itself.
        adapter?.onCateClickListener = object : OnRyClickListener<TabVo> {
            override fun onClick(view: View?, data: TabVo?, position: Int) {
                videoTypeId = data!!.id!!
                refreshData(true)
            }
        }


    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.searchLayout -> {
                Jumper.search(NewsType.Lecture.type)
            }
        }

    }

    private fun refreshData(reload: Boolean) {
        mPresenter!!.lectures(reload, cid, videoTypeId)
    }

    override fun loadData() {
        // These are three independent requests, and no lecture list is asked for here; the first
        // page loads when renderCateTabs runs.
        mPresenter!!.tabs()
        mPresenter!!.banners()
        mPresenter!!.secondTabs()
    }

    override fun renderTabs(list: List<TabVo>) {
        tabs.clear()
        // The first tab, if any, starts selected, but cid stays 0 until a tab is tapped.
        list.firstOrNull()?.select = true
        tabs.addAll(list)
        tabAdapter?.notifyDataSetChanged()
    }

    override fun renderBanner(list: List<BannerVo>) {
        bannerItem.banner.clear()
        bannerItem.banner.addAll(list)
        adapter?.notifyItemChanged(0)
    }

    override fun renderCateTabs(list: List<TabVo>) {
        list.firstOrNull()?.select = true
        cateItem.category.clear()
        cateItem.category.addAll(list)
        adapter?.notifyItemChanged(1)
        // With an empty list, videoTypeId keeps its previous value, but a first-page load still
        // runs.
        if (list.isNotEmpty()) {
            videoTypeId = list[0].id!!
        }

        refreshData(true)
    }

    override fun render(refresh: Boolean, hasNext: Boolean, list: MutableList<AdapterItemVo>) {
        // On refresh, the list rows behind the two fixed rows are replaced; on load-more, the
        // footer state ends and rows are only appended.
        if (refresh) {
            val removeSize = mData.size
            val iterator = mData.iterator()
            while (iterator.hasNext()) {
                val row = iterator.next()
                if (row.type == AdapterType.Items.type || row.type == AdapterType.Empty.type) {
                    iterator.remove()
                }
            }
            // removeSize counts the two fixed rows, so subtracting 2 gives the dropped rows:
            // banner, category and 20 lectures give 22, which notifies 20 removed from position 2.
            adapter?.notifyItemRangeRemoved(2, removeSize - 2)
            refreshLayout.finishRefresh()
        } else {
            if (hasNext) {
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        // A default PageWrapVo stands in for an empty page, and each lecture item is wrapped as an
        // Items row with the item as its content.
        if (list.isEmpty()) {
            mData.add(PageWrapVo())
        } else {
            for (item in list) {
                val pageWrapVo = PageWrapVo()
                pageWrapVo.type = AdapterType.Items.type
                pageWrapVo.content = item
                mData.add(pageWrapVo)
            }
        }
        // An empty page added its one placeholder row.
        val added = if (list.isEmpty()) 1 else list.size
        // Rows are appended at the end, so the range starts at mData.size - added: 2 fixed rows
        // plus 20 loaded plus 5 more gives 27, which inserts 5 at 22.
        adapter?.notifyItemRangeInserted(mData.size - added, added)

    }
}
