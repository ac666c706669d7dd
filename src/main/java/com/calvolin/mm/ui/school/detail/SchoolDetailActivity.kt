/*
 * Shows one school's detail page: a horizontal tab strip above a list made of a banner row, a
 * three-way category row and paged article rows. The activity owns mData, whose first two rows are
 * always the banner and category wrappers, and shares it with SchoolDetailAdapter. The presenter
 * fetches the data and calls back through the SchoolDetailView methods. Tab clicks set cid and
 * category clicks set cateIndex; these, pull-to-refresh and load-more all go through refreshData,
 * which picks the presenter request for the current category.
 */
package com.calvolin.mm.ui.school.detail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.ui.adapter.TabAdapter
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.PageWrapVo
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.activity_school_detail.*

class SchoolDetailActivity : BaseBackAc<SchoolDetailPresenter>(),SchoolDetailView{
    // School id from the launching intent's "id" extra, 0 if absent, sent with every list request
    // through sid().
    private var sid:Int=0
    // Id of the clicked top tab, sent as cid; stays 0 until a tab is clicked.
    private var cid:Int=0
    // Selected category row: 0 calls information, 1 experience, 2 dry, as dispatched in
    // refreshData.
    private var cateIndex:Int=0
    private var tabAdapter: TabAdapter?=null
    private var adapter:SchoolDetailAdapter?=null
    private var schoolName:String=""
    private var tabData= arrayListOf<TabVo>()
    private var mData= arrayListOf<PageWrapVo>()
    // Fixed wrapper rows kept at positions 0 and 1 of mData; the render methods update them in
    // place.
    private var bannerItem: PageWrapVo = PageWrapVo()
    private var cateItem: PageWrapVo = PageWrapVo()
    override fun initView() {
        super.initView()
        sid=intent.getIntExtra("id",0)
        schoolName=intent.getStringExtra("name").toString()
        pageTitle.text=schoolName
        mPresenter = SchoolDetailPresenter(this)
        tabAdapter=TabAdapter(7f,mActivity,tabData)
        tabLayout.layoutManager=LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false)
        tabLayout.adapter=tabAdapter
        tabAdapter?.onItemClickListener = (object:OnRyClickListener<TabVo>{
            override fun onClick(view: View?, vo: TabVo, index: Int) {
                // Single selection: clear every tab, then store the clicked tab's id and mark it
                // before reloading the current category from page 1.
                tabData.forEach {
                    it.isSelect=false
                }
                cid=vo.id!!
                vo.isSelect=true
                tabAdapter?.notifyDataSetChanged()
                refreshData(true)
            }
        })
        // 轮播图
        bannerItem.type = AdapterType.Banner.type
        mData.add(bannerItem)
        // 资讯、经验、干货
        val cateList = arrayListOf<TabVo>()
        val cate1=TabVo()
        // Preselected to match cateIndex starting at 0.
        cate1.isSelect=true
        cate1.name = "保研资讯"
        cateList.add(cate1)
        val cate2=TabVo()
        cate2.name = "保研经验"
        cateList.add(cate2)
        val cate3=TabVo()
        cate3.name = "保研干货"
        cateList.add(cate3)
        cateItem.category = cateList
        cateItem.type = AdapterType.Cate.type
        mData.add(cateItem)
        //刷新监听
        refreshLayout.setOnRefreshListener {
            refreshData(true)
        }
        refreshLayout.setOnLoadMoreListener {
            refreshData(false)
        }
        // The adapter shares mData with the activity, so every edit renderList makes to the list
        // is followed by a matching notify call.
        adapter= SchoolDetailAdapter(mActivity,mData)
        recycleView.layoutManager=LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false)
        recycleView.adapter=adapter
        adapter?.onCateClickListener = (object:OnRyClickListener<TabVo>{
            override fun onClick(view: View?, vo: TabVo, index: Int) {
                // Only the index is stored here; the adapter moves the category highlight itself.
                cateIndex=index
                refreshData(true)
            }
        })
        adapter?.onItemCalendarClick = (object : OnRyClickListener<AdapterItemVo> {
            // By this point the adapter has already marked the row's calendar flag and redrawn it.
            override fun onClick(view: View?, vo: AdapterItemVo, index: Int) { mPresenter.addCalendar(vo.id!!) }
        })
    }
    override fun calendarResult() {
        ToastHelper.toast("加入成功")
    }
    // refresh=true restarts at page 1 and false asks for the next page; an index outside 0..2
    // sends no request.
    private fun refreshData(refresh:Boolean){
        when(cateIndex){
            0->{ mPresenter.information(refresh) }
            1->{ mPresenter.experience(refresh) }
            2->{ mPresenter.dry(refresh) }
        }
    }
    // The first list request is information, matching cateIndex 0.
    override fun loadData() {
        mPresenter.tabs()
        mPresenter.banner()
        mPresenter.information(true)
    }
    override fun sid(): Int { return sid }
    override fun cid(): Int { return cid }
    // Replaces the tab list and marks the first tab selected; cid is not changed here.
    override fun renderTabs(list: List<TabVo>) {
        tabData.clear()
        list[0].isSelect=true
        tabData.addAll(list)
        tabAdapter?.notifyDataSetChanged()
    }

    // Refills the banner wrapper in place and redraws only row 0.
    override fun renderBanner(list: List<BannerVo>) {
        bannerItem.banner.clear()
        bannerItem.banner.addAll(list)
        adapter?.notifyItemChanged(0)
    }

    override fun renderList(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>) {
        // Returns before touching mData when the refresh view can't be found.
        if (refreshLayout == null) return
        if (refresh) {
            // The size is taken before removal; the removed range starts after the banner and
            // category rows, so 22 rows give 20 removed from position 2.
            val size = mData.size
            val iterator = mData.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.type == AdapterType.Items.type || item.type == AdapterType.Empty.type) {
                    iterator.remove()
                }
            }
            adapter?.notifyItemRangeRemoved(2, size - 2)
            refreshLayout.finishRefresh()
        } else if (hasNext) {
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        if (list.isEmpty()) {
            // An empty page appends one placeholder wrapper whose type and content this code
            // leaves at PageWrapVo's defaults.
            val wrap = PageWrapVo()
            mData.add(wrap)
        } else {
            for (vo in list) {
                val wrap = PageWrapVo()
                wrap.type = AdapterType.Items.type
                wrap.content = vo
                mData.add(wrap)
            }
        }
        // New rows are appended at the end. For example, a refresh returning 20 rows leaves size
        // 22, so 20 rows are inserted at position 2.
        // An empty page added its one placeholder row.
        val added = if (list.isEmpty()) 1 else list.size
        adapter?.notifyItemRangeInserted(mData.size - added, added)
    }

    override fun layoutRes(): Int {
        return R.layout.activity_school_detail
    }
}
