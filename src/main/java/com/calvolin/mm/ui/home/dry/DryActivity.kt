/*
 * Shows a search bar, a horizontal first-level tab row and a list whose rows 0 and 1 are a banner
 * and a second-level category strip, followed by course items. loadData requests tabs, banners and
 * second-level tabs, and the second-level response selects its first category and starts the first
 * list load. Tab clicks, category clicks, pull-to-refresh and load-more all call refreshData with
 * the current cid and typeId, and the results come back through render.
 */
package com.calvolin.mm.ui.home.dry

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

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
import kotlinx.android.synthetic.main.activity_dry.*

class DryActivity : BaseBackAc<DryPresenter>(), DryView {
    private var tabs: ArrayList<TabVo> = arrayListOf()
    private var tabAdapter: TabAdapter? = null
    private var newAdapter: DryAdapter? = null
    // Rows 0 and 1 stay the banner and category wrappers, and render only removes or appends rows
    // after them.
    private var mData: ArrayList<PageWrapVo> = arrayListOf()
    private var bannerItem: PageWrapVo = PageWrapVo()
    private var cateItem: PageWrapVo = PageWrapVo()
    private var cid: Int = 0 // 一级分类id
    private var typeId: Int = 0 // 二级级分类id

    override fun initView() {
        super.initView()
        mPresenter = DryPresenter(this)

        tips.text = getString(R.string.dry_search_tips)
        searchLayout.setOnClickListener(this)

        calendarIcon.visibility = View.GONE

        statusBar.layoutParams.height = statusBarHeight

        refreshLayout.setOnRefreshListener {
            refreshData(true)
        }
        refreshLayout.setOnLoadMoreListener {
            refreshData(false)
        }

        // 一级分类
        tabAdapter = TabAdapter(divide = 7f, mContext = mActivity, mDatas = tabs)
        tabLayout.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        tabLayout.adapter = tabAdapter
        tabAdapter?.onItemClickListener = object : OnRyClickListener<TabVo> {
            override fun onClick(view: View, data: TabVo, pos: Int) {
                // Only the clicked tab stays selected, and the list reloads from page one with the
                // new cid and the current typeId.
                for (item in tabs) {
                    item.isSelect = false
                }
                // 一级分类切换
                data.isSelect = true
                cid = data.id!!
                tabAdapter?.notifyDataSetChanged()
                refreshData(true)
            }
        }

        // 课程
        bannerItem.type = AdapterType.Banner.type
        // This order puts the banner at 0 and the categories at 1, which matches the
        // notifyItemChanged indexes in renderBanner and renderSecondTab.
        mData.add(bannerItem)

        cateItem.type = AdapterType.Cate.type
        mData.add(cateItem)

        newAdapter = DryAdapter(mContext = mActivity, mDatas = mData)
        recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        recycleView.adapter = newAdapter
        newAdapter?.setOnCateClickListener(object : OnRyClickListener<TabVo> {
            override fun onClick(view: View, data: TabVo, pos: Int) {
                // 二级分类切换
                typeId = data.id!!
                refreshData(true)
            }
        })
    }

    override fun loadData() {
        mPresenter.tabs()
        mPresenter.banners()
        mPresenter.secondTab()
    }

    fun refreshData(refresh: Boolean) {
        mPresenter.dryList(refresh, cid, typeId)
    }

    override fun renderTabs(list: List<TabVo>) {
        tabs.clear()
        // Needs at least one tab. cid is not set from it, so it stays 0 until a tab is clicked.
        list[0].isSelect = true
        tabs.addAll(list)
        tabAdapter?.notifyDataSetChanged()
    }

    override fun renderBanner(list: List<BannerVo>) {
        bannerItem.banner.clear()
        bannerItem.banner.addAll(list)
        newAdapter?.notifyItemChanged(0)
    }

    // 二级分类
    override fun renderSecondTab(list: List<TabVo>) {
        // On an empty list typeId keeps its old value, but the list still reloads below.
        if (list.isNotEmpty()) {
            typeId = list[0].id!!
            list[0].isSelect = true
        }

        cateItem.category.clear()
        cateItem.category.addAll(list)
        newAdapter?.notifyItemChanged(1)

        refreshData(true)
    }

    override fun render(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>) {
        if (refreshLayout == null) {
            return
        }
        if (refresh) {
            // Drops Items and Empty rows and keeps the two fixed rows; e.g. 22 rows in total
            // reports 20 removed, starting at position 2.
            val total = mData.size
            // 1、banner 2、分类 3、课程
            val iterator = mData.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.type == AdapterType.Items.type || item.type == AdapterType.Empty.type) {
                    iterator.remove()
                }
            }
            newAdapter?.notifyItemRangeRemoved(2, total - 2)
            refreshLayout.finishRefresh()
        } else {
            // hasNext is true when the page was full, so the footer either allows more loading or
            // shows that the end was reached.
            if (hasNext) {
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        // An empty page appends a default wrapper, which is drawn with the empty layout unless its
        // type is Banner, Cate or Items.
        if (list.isEmpty()) {
            mData.add(PageWrapVo())
            newAdapter?.notifyItemInserted(mData.size - 1)
        } else {
            for (item in list) {
                val wrap = PageWrapVo()
                wrap.type = AdapterType.Items.type
                wrap.content = item
                mData.add(wrap)
            }
        }
        // E.g. 2 fixed rows plus 20 items makes the size 22, so insertion starts at 2 and covers
        // 20 rows.
        newAdapter?.notifyItemRangeInserted(mData.size - list.size, list.size)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Opens search scoped to the Dry news type.
        if (v.id == R.id.searchLayout) {
            Jumper.search(NewsType.Dry.type)
        }
    }

    override fun layoutRes(): Int = R.layout.activity_dry
}
