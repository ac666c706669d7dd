/*
 * Shows the ability screen as a single vertical RecyclerView backed by mData. Position 0 holds a
 * banner wrapper, position 1 a category wrapper, and paged items follow. loadData asks the
 * presenter for banners and categories. renderCate selects the first category and starts a
 * refresh. Pull-to-refresh, load-more and category clicks all go through refreshData. The
 * presenter answers in render, which either replaces or extends the item entries.
 */
package com.calvolin.mm.ui.home.ability

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.PageWrapVo
import com.calvolin.mm.vo.TabVo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.ralratia.org.mylibrary.comm.OnRyClickListener

/**
 * 能力中心
 */
class AbilityActivity : BaseBackAc<AbilityPresenter>(), AbilityView {

  private var newAdapter: AbilityAdapter? = null
  /**
   * Stays 0 until renderCate receives a non-empty list; it is then sent as typeid.
   */
  private var typeId = 0
  private var bannerItem = PageWrapVo()
  private var cateItem = PageWrapVo()
  private val mData = ArrayList<PageWrapVo>()
  /**
   * Sent as acid; starts at 1 and changes only when a category tab is clicked.
   */
  private var cid = 1

  override fun initView() {
    super.initView()
    mPresenter = AbilityPresenter(this)
    findViewById<AppCompatTextView>(R.id.pageTitle).text = getString(R.string.home_cate_7_text)

    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
      override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData(true)
      }
    })

    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
      override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshData(false)
      }
    })


    // banner
    bannerItem.type = AdapterType.Banner.type
    // The order of these two adds fixes the banner at index 0 and the categories at index 1.
    // notifyItemChanged(0), notifyItemChanged(1) and the removal from index 2 in render all depend
    // on that order.
    mData.add(bannerItem)
    // cate
    cateItem.type = AdapterType.Cate.type
    mData.add(cateItem)

    // 列表
    newAdapter = AbilityAdapter(mActivity, mData)
    findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
    findViewById<RecyclerView>(R.id.recycleView).adapter = newAdapter


    newAdapter?.onCateClickListener = object : OnRyClickListener<TabVo> {
      override fun onClick(v: View?, item: TabVo, position: Int) {
        // Throws if the tab has no id. typeId is not changed here, so it keeps the first
        // category's id.
        cid = item.id!!
        refreshData(true)
      }
    }
  }

  override fun loadData() {
    mPresenter.banners()
  }


  fun refreshData(refresh: Boolean) {
    mPresenter.abilities(refresh, cid, typeId)
  }

  override fun layoutRes(): Int {
    return R.layout.activity_ability
  }

  override fun renderBanner(list: MutableList<BannerVo>) {
    bannerItem.banner.clear()
    bannerItem.banner.addAll(list)
    newAdapter?.notifyItemChanged(0)
  }

  override fun renderCate(list: MutableList<TabVo>) {
    // An empty list still clears the old categories and triggers a refresh with the previous
    // typeId.
    if (!list.isNullOrEmpty()) {
      list[0].isSelect = true
      typeId = list[0].id!!
    }
    cateItem.category.clear()
    cateItem.category.addAll(list)
    newAdapter?.notifyItemChanged(1)

    refreshData(true)
  }

  override fun render(refresh: Boolean, hasNext: Boolean, items: MutableList<AdapterItemVo>) {
    val refreshLayout: SmartRefreshLayout? = findViewById(R.id.refreshLayout)
    // If the refresh layout is not found, nothing is added to mData.
    if (refreshLayout == null) return
    if (refresh) {
      // The size is taken before removal so the range covers the old items. Example: 2 headers
      // plus 20 items gives size 22, and indexes 2 to 21 are reported removed.
      val size = mData.size
      val iterator = mData.iterator()
      while (iterator.hasNext()) {
        val data = iterator.next()
        if (data.type == AdapterType.Items.type) iterator.remove()
      }
      newAdapter?.notifyItemRangeRemoved(2, size - 2)
      refreshLayout.finishRefresh()
    } else {
      // When hasNext is false, the layout stops offering further load-more.
      if (hasNext) refreshLayout.finishLoadMore() else refreshLayout.finishLoadMoreWithNoMoreData()
    }

    items.forEach {
      val pageWrapVo = PageWrapVo()
      pageWrapVo.type = AdapterType.Items.type
      pageWrapVo.content = it
      mData.add(pageWrapVo)
    }


    // Example: after a refresh with 2 headers and 20 new items, mData.size is 22, so items are
    // reported inserted at index 2, count 20.
    newAdapter?.notifyItemRangeInserted(mData.size - items.size, items.size)
  }

}
