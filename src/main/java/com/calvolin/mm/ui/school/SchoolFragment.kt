/*
 * School tab page: a vertical list whose first two rows are a fixed banner and a category row,
 * followed by pages of school items. Presenter callbacks fill these rows in place and notify the
 * adapter by position. Pull-to-refresh, tab taps and a successful focus reload page one, while
 * load-more appends the next page, and every list request carries the current category id.
 */
package com.calvolin.mm.ui.school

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
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.PageWrapVo
import com.calvolin.mm.vo.TabVo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class SchoolFragment : BaseFragment<SchoolPresenter>(), SchoolView {

    /**
     * Handed to the adapter and changed only here; bannerItem and cateItem are added first and
     * never removed, so they hold indices 0 and 1.
     */
    private val mData: MutableList<PageWrapVo> = ArrayList()
    private val bannerItem = PageWrapVo()
    private val cateItem = PageWrapVo()
    private var adapter:SchoolAdapter? = null
    /**
     * Category id sent as cid; stays 0 until a tab is tapped.
     */
    private var scid:Int = 0

    override fun initView() {
        // The presenter is created here, so initView must run before loadData or any listener that
        // uses mPresenter!!.
        mPresenter = SchoolPresenter(this)
        requireView().findViewById<View>(R.id.statusBar).layoutParams.height = statusBarHeight
        requireView().findViewById<FrameLayout>(R.id.searchLayout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tips).text = getString(R.string.school_search_tips)
        requireView().findViewById<ImageView>(R.id.calendarIcon).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.backImage).visibility = View.GONE

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter!!.loadData(true, scid)
            }
        })



        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener({
            mPresenter!!.loadData(false, scid)
        })
        bannerItem.type = AdapterType.Banner.type
        mData.add(bannerItem)

        cateItem.type = AdapterType.Cate.type
        mData.add(cateItem)

        adapter = SchoolAdapter(mActivity, mData)
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        adapter!!.onItemClickListener = object:OnRyClickListener<TabVo>{
            override fun onClick(view: View?, vo: TabVo?, pos: Int) {
                // Switching category restarts at page one; vo!!.id!! throws if the tab has no id.
                scid = vo!!.id!!
                mPresenter!!.loadData(true, scid)
            }
        }
        adapter!!.onFocusClickListener = object:OnRyClickListener<AdapterItemVo>{
            override fun onClick(view: View?, vo: AdapterItemVo?, pos: Int) {
                // The current focused flag is passed as cancel: a focused item sends type 1, an
                // unfocused one type 0.
                mPresenter!!.focus(vo!!.id!!, vo!!.focused!!)
            }
        }
    }

    /**
     * The three requests run independently, so banner, tabs and items may arrive in any order.
     */
    override fun loadData() {
        mPresenter!!.loadBanner()
        mPresenter!!.schoolCate()
        mPresenter!!.loadData(true, scid)
    }

    override fun renderBanner(list: List<BannerVo>) {
        bannerItem.banner.clear()
        bannerItem.banner.addAll(list)
        adapter?.notifyItemChanged(0)
    }

    override fun renderTabs(list: MutableList<TabVo>) {
        // The first tab, if any, is marked selected.
        list.firstOrNull()?.select = true
        // The selection is set on the caller's list before it is copied into cateItem.
        cateItem.category.clear()
        cateItem.category.addAll(list)
        adapter?.notifyItemChanged(1)
    }

    override fun render(refresh: Boolean, hasNext: Boolean, list: MutableList<AdapterItemVo>) {
        // A response arriving after the view is gone returns here, before requireView() could
        // throw.
        if(view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) return
        if(refresh){
            val oldSize = mData.size
            val iterator = mData.iterator()
            while (iterator.hasNext()) {
                val wrapVo = iterator.next()
                if (wrapVo.type == AdapterType.Items.type) {
                    iterator.remove()
                }
            }
            // Assumes every row from index 2 on was an item: with 22 rows, 20 are reported removed
            // at positions 2 to 21; with only the fixed 2, the count is 0.
            adapter?.notifyItemRangeRemoved(2, oldSize - 2)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }else{
            val layout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            if(hasNext){
                layout.finishLoadMore()
            }else{
                layout.finishLoadMoreWithNoMoreData()
            }
        }
        for (vo in list) {
            val wrapVo = PageWrapVo()
            wrapVo.type = AdapterType.Items.type
            wrapVo.content = vo
            mData.add(wrapVo)
        }
        // New rows start at size minus list size: 2 fixed rows plus 20 items give start 2, count
        // 20; a next page of 20 then gives start 22.
        adapter?.notifyItemRangeInserted(mData.size-list.size, list.size)
    }

    override fun focusSuccess() {
        // Reloads from page one so the list shows the new focus state, dropping any pages loaded
        // beyond the first.
        mPresenter!!.loadData(true, scid)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.searchLayout -> {
                Jumper.search(NewsType.School.type)
            }
        }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_school
    }

}
