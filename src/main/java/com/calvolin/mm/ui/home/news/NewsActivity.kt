/*
 * Hosts three news list pages in a ViewPager with matching tabs, plus a drawer on the end side for
 * filtering them. The drawer lists filter groups held in mData: subject and notice type always,
 * and a year group only while the third page is selected. loadData asks the presenter for
 * subjects, notice types and years. The render callbacks append the results to subjectData,
 * notifyData and yearData and refresh the matching drawer row. Submitting reads the selected entry
 * of each group and reloads only the fragment of the current page, which the page listener tracks
 * in currentIndex.
 */
package com.calvolin.mm.ui.home.news

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.ui.adapter.FragmentPageTitleAdapter
import com.calvolin.mm.ui.home.news.content.NewContentFragment
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.FilterItemVo
import com.calvolin.mm.vo.NewsFilterVo
import com.calvolin.mm.vo.NotifyLabelVo
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.YearsVo
import com.google.android.material.tabs.TabLayout
import com.ralratia.org.mylibrary.comm.CommUtils

/**
 * 资讯公告的列表。
 * 最新资讯，我的关注，历史资讯
 */
class NewsActivity : BaseBackAc<NewsPresenter>(),
    NewsView {

    private var mAdapter: FragmentPageTitleAdapter? = null
    private var mFilterAdapter: NewsFilterAdapter? = null
    /**
     * Tab titles, kept in the same order as mFragments so each title lines up with its page.
     */
    private val mTabData = arrayListOf<String>()
    private val mFragments = arrayListOf<Fragment>()
    private var newestFragment: NewContentFragment? = null
    private var focusFragment: NewContentFragment? = null
    private var historyFragment: NewContentFragment? = null
    /**
     * Drawer filter groups by position: 0 subject, 1 notice type, 2 year when present.
     * onPageSelected, submitFilter and renderYear all rely on this order and treat size > 2 as
     * meaning the year group is shown.
     */
    private val mData = arrayListOf<NewsFilterVo>()

    /**
     * Item lists handed to the groups as their filters; they start empty and are filled by the
     * render callbacks once the presenter responds.
     */
    private val subjectData = arrayListOf<FilterItemVo>()
    private val notifyData = arrayListOf<FilterItemVo>()
    private val yearData = arrayListOf<FilterItemVo>()

    override fun layoutRes(): Int {
        return R.layout.activity_news
    }

    override fun initView() {
        super.initView()
        mPresenter = NewsPresenter(this)
        findViewById<TextView>(R.id.tips).text = getString(R.string.news_search_tips)

        // The drawer starts below the status bar and takes four fifths of the screen width; for
        // example, a 1080 px screen gives 1080 * 4 / 5 = 864 px.
        val lp = findViewById<LinearLayout>(R.id.drawerContainer).layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = statusBarHeight
        lp.width = (CommUtils.getScreenWith(mActivity) * 4) / 5

        findViewById<ImageView>(R.id.filterIcon).setOnClickListener(this)
        findViewById<ImageView>(R.id.calendarIcon).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.searchLayout).setOnClickListener(this)
        findViewById<ImageView>(R.id.closeDrawer).setOnClickListener(this)
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<TextView>(R.id.resetFilter).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.filterLayout).setOnClickListener {
            //拦截事件，防止穿透。
        }


        mTabData.add("最新资讯")
        mTabData.add("我的关注")
        mTabData.add("历史资讯")


        newestFragment = NewContentFragment(1, 0)
        mFragments.add(newestFragment!!)//最新的资讯

        focusFragment = NewContentFragment(0, 1)
        mFragments.add(focusFragment!!)//我的关注

        historyFragment = NewContentFragment(2, 0)
        mFragments.add(historyFragment!!)//历史的资讯


        mAdapter = FragmentPageTitleAdapter(supportFragmentManager, mFragments, mTabData)
        // With three pages and a limit of 3, all three fragments stay created while swiping
        // between tabs, so each keeps its loaded list.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3

        findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the year group only on the third page. Selecting it appends a fresh group
            // built over yearData. Selecting any other page drops the last group, but only when
            // three exist: going from 2 to 0 removes it, while going from 0 to 1 finds two groups
            // and leaves them alone.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                if (position == 2) {
                    //历史需要加年份筛选。
                    addYearItem()
                } else {
                    if (mData.size > 2) {
                        mData.removeLast()
                        mFilterAdapter?.notifyDataSetChanged()
                    }
                }
            }

        })


        val subjectGroup = NewsFilterVo()
        subjectGroup.title = "学科"
        subjectGroup.filters = subjectData
        mData.add(subjectGroup)

        val notifyGroup = NewsFilterVo()
        notifyGroup.title = "通知类型"
        notifyGroup.filters = notifyData
        mData.add(notifyGroup)


        findViewById<RecyclerView>(R.id.filterRy).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        mFilterAdapter = NewsFilterAdapter(mActivity, mData)
        findViewById<RecyclerView>(R.id.filterRy).adapter = mFilterAdapter


    }

    /**
     * The page the filters apply to; it starts at 0 to match the pager's first page and changes
     * only in onPageSelected.
     */
    private var currentIndex = 0


    private fun addYearItem() {
        val yearGroup = NewsFilterVo()
        yearGroup.title = "年份"
        yearGroup.filters = yearData
        mData.add(yearGroup)
        mFilterAdapter?.notifyDataSetChanged()
    }

    /**
     * The three requests are independent; each result comes back through renderSubject,
     * renderNotify or renderYear.
     */
    override fun loadData() {
        mPresenter.tabs()//获取主题
        mPresenter.notifyLabel()//获取通知类型
        mPresenter.years()//获取所有的年份数据
    }

    /**
     * 筛选提交。重新刷新数据。
     */
    private fun submitFilter() {
        // These defaults are sent for a group with no selection: 0 for subject and notice type,
        // "0" for the year. If several items were selected, the last one wins.
        var subjectFilterId = 0; var notifyFilterId = 0; var years = "0"
        if (mData.size > 0) {
            val subject = mData[0].filters
            for (item in subject) {
                if (item.isSelect) {
                    subjectFilterId = item.id//获取要筛选的主题
                }
            }

        }
        if (mData.size > 1) {
            val notify = mData[1].filters
            for (item in notify) {
                if (item.isSelect) {
                    notifyFilterId = item.id//获取要筛选的通知类型
                }
            }
        }
        if (mData.size > 2) {
            // Years are read by their text rather than id, since renderYear sets no id on them.
            val yearFilters = mData[2].filters
            for (item in yearFilters) {
                if (item.isSelect) {
                    years = item.content//获取要筛选的年份
                }
            }
        }

        // Only the visible page is reloaded; the other two keep whatever filter they last had.
        when(currentIndex){
            0 ->{
                newestFragment?.reload(years,subjectFilterId,notifyFilterId)
            }
            1 ->{
                focusFragment?.reload(years,subjectFilterId,notifyFilterId)
            }
            2 ->{
                historyFragment?.reload(years,subjectFilterId,notifyFilterId)
            }
        }
    }

    /**
     * 筛选项重置。全部都取消选择。
     */
    private fun resetFilter() {
        // Only selection is cleared; the items and any year group stay, and nothing reloads until
        // the next submit.
        for (group in mData) {
            val filters = group.filters
            for (item in filters) {
                item.isSelect = false
            }
        }
        mFilterAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // The filter icon and the close button both toggle the end drawer.
            R.id.filterIcon, R.id.closeDrawer -> {
                if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(Gravity.END)) {
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.END)
                } else {
                    findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.END)
                }
            }
            R.id.calendarIcon -> {
                Jumper.calendar()
            }
            R.id.resetFilter -> {
                resetFilter()
            }
            // The filter is applied before the drawer state changes.
            R.id.submit -> {
                submitFilter()
                if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(Gravity.END)) {
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.END)
                } else {
                    findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.END)
                }
            }
            R.id.searchLayout -> {
                Jumper.search(NewsType.News.type)
            }
        }
    }

    override fun renderSubject(list: MutableList<TabVo>) {
        for (tab in list) {
            val filterItem = FilterItemVo()
            // name and id are forced non-null, so a subject missing either throws here. Items are
            // appended rather than replaced, so a repeated call would add duplicates. Row 0 is
            // refreshed because the subject group comes first in mData.
            filterItem.content = tab.name!!
            filterItem.id = tab.id!!
            filterItem.isSelect = false
            subjectData.add(filterItem)
        }
        mFilterAdapter?.notifyItemChanged(0)
    }

    override fun renderNotify(list: MutableList<NotifyLabelVo>) {
        for (label in list) {
            val filterItem = FilterItemVo()
            // Same rules as renderSubject, for notifyname and id; the notice group is row 1.
            filterItem.content = label.notifyname!!
            filterItem.id = label.id!!
            filterItem.isSelect = false
            notifyData.add(filterItem)
        }
        mFilterAdapter?.notifyItemChanged(1)
    }

    override fun renderYear(list: MutableList<YearsVo>) {
        for (year in list) {
            val filterItem = FilterItemVo()
            filterItem.content = year.year.toString()
            filterItem.isSelect = false
            yearData.add(filterItem)
        }
        // Row 2 exists only while the history page is selected; otherwise the years wait in
        // yearData until addYearItem shows them.
        if(mData.size > 2){
            mFilterAdapter?.notifyItemChanged(2)
        }
    }

}
