/*
 * Shows the service screen: a horizontal category tab strip, a banner row and a paged list of
 * service items. loadData asks the presenter for tabs, banners and the first page. The presenter
 * answers through renderTabs, renderBanners and renderList. mData always holds the single
 * bannerItem at index 0, followed by Items wrappers. renderBanners refills that same banner
 * object, while renderList drops and appends only Items rows. A tab click stores the tab's id in
 * cid and reloads the list for that category.
 */
package com.calvolin.mm.ui.service

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseFragment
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

class ServiceFragment : BaseFragment<ServicePresenter>(), ServiceView {
    /**
     * Shared with TabAdapter and changed in place, so each change needs a notify call.
     */
    private val tabs = ArrayList<TabVo>()
    private var tabAdapter: TabAdapter? = null
    override fun layoutRes(): Int {
        return R.layout.fragment_service
    }
    override fun loadData() {
        mPresenter.tabs()
        mPresenter.banners()
        refreshData(true)
    }
    /**
     * One instance lives for the whole fragment; only its banner list is replaced.
     */
    private val bannerItem = PageWrapVo()
    private var adapter: ServiceAdapter? = null
    private var mData: ArrayList<PageWrapVo> = ArrayList()
    override fun initView() {
        requireView().findViewById<View>(R.id.statusBar).layoutParams.height = statusBarHeight
        mPresenter = ServicePresenter(this)
        requireView().findViewById<TextView>(R.id.tips).text = getString(R.string.service_search_tips)
        requireView().findViewById<FrameLayout>(R.id.searchLayout).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.consult).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.calendarIcon).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.backImage).visibility = View.GONE
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { refreshData(true) }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener { refreshData(false) }
        tabAdapter = TabAdapter(7f, mActivity, tabs)
        requireView().findViewById<RecyclerView>(R.id.tabLayout).layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.tabLayout).adapter = tabAdapter
        tabAdapter?.onItemClickListener = (object : OnRyClickListener<TabVo> {
            override fun onClick(view: View, data: TabVo, position: Int) {
                // Clears every tab first so that only the clicked tab stays selected.
                for (tab in tabs){
                    tab.select = false
                }
                data.select = true
                // The !! throws if the clicked tab has a null id.
                cid = data.id!!
                tabAdapter?.notifyDataSetChanged()
                refreshData(true)
            }
        })
        // The banner row always stays at position 0
        bannerItem.type = AdapterType.Banner.type
        mData.add(bannerItem)
        adapter = ServiceAdapter(mActivity, mData)
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
    }

    override fun renderTabs(list: MutableList<TabVo>) {
        // Expects a non-empty list, because list[0] throws on an empty one. Marking the first tab
        // does not change cid, so loads keep using 0 until a tab is clicked.
        list[0].select = true
        tabs.clear()
        tabs.addAll(list)
        tabAdapter?.notifyDataSetChanged()
    }

    fun refreshData(refresh: Boolean){
        // Sends the current cid, so refreshes and load-mores stay within the selected category.
        mPresenter.services(refresh, cid)
    }
    private var cid: Int = 0
    /**
     * Both render methods lock on the fragment, so a banner update and a list update never change
     * mData at the same time.
     */
    @Synchronized
    override fun renderBanners(list: MutableList<BannerVo>) {
        bannerItem.banner.clear()
        bannerItem.banner.addAll(list)
        // Position 0 always holds bannerItem, so only that row rebinds.
        adapter?.notifyItemChanged(0)
    }

    @Synchronized
    override fun renderList(refresh: Boolean, hasNext: Boolean, list: MutableList<AdapterItemVo>) {
        if (refresh) {
            // The count includes the banner row, hence the removal range starts at 1 and spans
            // count - 1. For example, a banner plus 10 items gives 11, so 10 rows are removed from
            // position 1.
            val count = mData.size
            val iterator = mData.iterator()
            while (iterator.hasNext()){
                val item = iterator.next()
                // Only Items rows are dropped, which keeps the banner at index 0.
                if (item.type == AdapterType.Items.type){
                    iterator.remove()
                }
            }
            adapter?.notifyItemRangeRemoved(1,  count - 1)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            if (hasNext) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMoreWithNoMoreData()
            }
        }
        // Each item is wrapped as an Items row so that ServiceAdapter picks the service layout.
        for (i in list.indices) {
            val wrap = PageWrapVo()
            wrap.type = AdapterType.Items.type
            wrap.content = list[i]
            mData.add(wrap)
        }
        // Inserts from the old size. For example, 11 rows plus 10 new items gives positions 11 to
        // 20.
        adapter?.notifyItemRangeInserted(mData.size - list.size, list.size)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.consult) {
            Jumper.consult()
        } else if (view.id == R.id.searchLayout) {
            // Opens search with the service news type as its argument.
            Jumper.search(NewsType.Service.type)
        }
    }
}
