/*
 * Shows a paged list of experience items below a fixed banner row and category row, with a
 * horizontal tab strip that sets cid and category taps that set scid. Changing either filter,
 * pulling to refresh or loading more all call the presenter's experience request with the current
 * cid and scid. mData keeps the banner at index 0 and the category row at index 1, while content
 * rows follow. Header results update those two items in place, and render either replaces the
 * content rows or appends to them.
 */
package com.calvolin.mm.ui.home.experience

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class ExperienceActivity : BaseBackAc<ExperiencePresenter>(), ExperienceView {

    /**
     * Selected top tab id; stays 0 until a tab is tapped, since renderTabs only marks the first
     * tab selected.
     */
    private var cid = 0

    private var tabs = ArrayList<TabVo>()
    private var tabAdapter: TabAdapter? = null

    private var mData = ArrayList<PageWrapVo>()
    private var newAdapter: ExperienceAdapter? = null

    /**
     * Selected category id, 0 until a category is tapped; it is sent together with cid.
     */
    private var scid = 0

    /**
     * Header items live in mData across refreshes and are mutated in place rather than replaced.
     */
    private var bannerItem = PageWrapVo()
    private var cateItem = PageWrapVo()

    override fun layoutRes(): Int {
        return R.layout.activity_experience
    }

    override fun initView() {
        super.initView()
        mPresenter = ExperiencePresenter(this)
        findViewById<TextView>(R.id.tips).text = getString(R.string.experience_search_tips)
        findViewById<FrameLayout>(R.id.searchLayout).setOnClickListener(this)
        findViewById<ImageView>(R.id.calendarIcon).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshData(true)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            refreshData(false)
        }
        tabAdapter = TabAdapter(7f, mActivity, tabs)
        findViewById<RecyclerView>(R.id.tabLayout).layoutManager = LinearLayoutManager(
            mActivity,
            LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.tabLayout).adapter = tabAdapter
        tabAdapter?.onItemClickListener = object : OnRyClickListener<TabVo> {
            override fun onClick(view: View, vo: TabVo, position: Int) {
                // Every tab is cleared first so only the tapped one shows as selected, then the
                // list reloads from the first page.
                tabs.forEach {
                    it.setSelect(false)
                }
                vo.setSelect(true)
                // Throws if the tapped tab has a null id.
                cid = vo.id!!
                tabAdapter?.notifyDataSetChanged()
                refreshData(true)
            }
        }

        // Order matters: notifyItemChanged(0), notifyItemChanged(1) and the removal starting at
        // position 2 all rely on banner then category.
        bannerItem.type = AdapterType.Banner.type
        mData.add(bannerItem)
        cateItem.type = AdapterType.Cate.type
        mData.add(cateItem)

        newAdapter = ExperienceAdapter(mActivity, mData)
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mActivity,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycleView).adapter = newAdapter
        newAdapter?.setOnCateClickListener(object : OnRyClickListener<TabVo> {
            override fun onClick(view: View, vo: TabVo, position: Int) {
                // Only scid changes here; the current cid is kept in the request.
                scid = vo.id!!
                refreshData(true)
            }
        })
    }

    /**
     * Fires the tab, banner and category requests plus the first content page.
     */
    override fun loadData() {
        mPresenter.tabs()
        mPresenter.banners()
        mPresenter.secondTabs()
        refreshData(true)
    }

    fun refreshData(refresh: Boolean) {
        mPresenter.experience(refresh, cid, scid)
    }

    override fun renderTabs(list: List<TabVo>) {
        tabs.clear()
        // Requires a non-empty list; its first tab is shown selected.
        list[0].setSelect(true)
        tabs.addAll(list)
        tabAdapter?.notifyDataSetChanged()
    }

    override fun renderSecondTabs(list: List<TabVo>) {
        // Also requires a non-empty list; the category item at index 1 is refilled, so only that
        // row is redrawn.
        list[0].setSelect(true)
        cateItem.category.clear()
        cateItem.category.addAll(list)
        newAdapter?.notifyItemChanged(1)
    }

    override fun renderBanner(list: List<BannerVo>) {
        bannerItem.banner.clear()
        bannerItem.banner.addAll(list)
        newAdapter?.notifyItemChanged(0)
    }

    override fun render(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>) {
        if (refresh) {
            // Size is read before removal so the removed count covers every row after the two
            // headers, for example 12 rows gives 10 removed from position 2.
            val size = mData.size
            // keep the banner and category rows, drop the old content rows
            mData.iterator().run {
                while (this.hasNext()) {
                    val vo = next()
                    // Content rows and empty rows are removed, while the two header rows stay.
                    if (vo.type == AdapterType.Items.type || vo.type == AdapterType.Empty.type) {
                        remove()
                    }
                }
            }
            newAdapter?.notifyItemRangeRemoved(2, size - 2)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            // On load more, hasNext decides whether the footer allows a further load.
            if (hasNext) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }
        }
        if (list.isEmpty()) {
            // A placeholder row is added for an empty result even on a load-more page.
            mData.add(PageWrapVo())
        } else {
            list.forEach {
                val item = PageWrapVo()
                item.type = AdapterType.Items.type
                item.content = it
                mData.add(item)
            }
        }
        // New rows are appended at the end. For example, 2 header rows plus 5 items gives size 7,
        // so the insert is at position 2 with a count of 5.
        // An empty page added its one placeholder row.
        val added = if (list.isEmpty()) 1 else list.size
        newAdapter?.notifyItemRangeInserted(mData.size - added, added)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.searchLayout -> {
                // Opens search scoped to the experience type.
                Jumper.search(NewsType.Experience.type)
            }
        }
    }
}
