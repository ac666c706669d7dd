package com.calvolin.mm.ui.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.BannerType
import com.calvolin.mm.ui.home.model.HomeModel
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.HomeHotItemVo
import com.calvolin.mm.vo.HomeNotifyVo
import com.calvolin.mm.vo.HomeRecommendVo
import com.calvolin.mm.vo.UserSignVo

/**
 * Every observer below is bound to the view's activity through mAtc(), so updates stop once that
 * activity's lifecycle ends.
 */
class HomePresenter(var mView: HomeView) : BasePresenter() {

  private val homeModel: HomeModel = createModel(HomeModel::class.java)

  private var pageNum = 1
  private var pageSize = 20
  private var notifyPage = 1

  init {

    // 首页banner
    homeModel.bannerList.observe(this.mView.mAtc() as LifecycleOwner, object : Observer<List<BannerVo>> {
      override fun onChanged(it: List<BannerVo>) {
        mView.renderBanner(it.toMutableList())
      }
    })

    homeModel.notifyData.observe(this.mView.mAtc() as LifecycleOwner, object : Observer<PageVo<HomeNotifyVo>> {
      override fun onChanged(it: PageVo<HomeNotifyVo>) {
        // A page with null items is ignored, so neither notifyPage nor the view changes.
        if (it.items != null) {
          // notifyPage stores the page number the response reports, and notification(false) asks
          // for the one after it.
          notifyPage = it.page
          mView.renderNotify(it.items!!.toMutableList())
        }
      }
    })

    // 推荐模块
    homeModel.homeRecommendData.observe(this.mView.mAtc() as LifecycleOwner, object : Observer<List<HomeRecommendVo>> {
      override fun onChanged(it: List<HomeRecommendVo>) {
        mView.renderRecommend(it.toMutableList())
      }
    })

    // 热门推荐列表
    homeModel.homeHotListData.observe(this.mView.mAtc() as LifecycleOwner, object : Observer<List<HomeHotItemVo>> {
      override fun onChanged(it: List<HomeHotItemVo>) {
        mView.renderHot(it.toMutableList())
      }
    })

    // 签到状态
    homeModel.todaySign.observe(this.mView.mAtc() as LifecycleOwner, object : Observer<Boolean> {
      override fun onChanged(it: Boolean) {
        mView.signResult(it)
      }
    })
    // 签到结果
    homeModel.signData.observe(this.mView.mAtc() as LifecycleOwner, object : Observer<Int> {
      override fun onChanged(it: Int) {
        mView.signEnergy(it)
      }
    })
    // 签到详情
    homeModel.signDetail.observe(this.mView.mAtc() as LifecycleOwner, object : Observer<UserSignVo> {
      override fun onChanged(it: UserSignVo) {
        mView.signData(it)
      }
    })
  }

  fun loadBanners() {
    homeModel.banners(BannerType.Home.type)
  }

  fun notification(refresh: Boolean) {
    // A refresh always asks for page 1; otherwise the page after the last reported one.
    if (refresh) {
      notifyPage = 1
    } else {
      notifyPage++
    }
    homeModel.notification(notifyPage)
  }

  fun recommend() {
    homeModel.recommend()
  }

  fun hotList() {
    // pageNum and pageSize never change in this class, so this always requests page 1 with 20
    // items.
    homeModel.hotList(pageNum, pageSize)
  }

  fun todaySign() {
    homeModel.todaySign()
  }

  fun sign() {
    homeModel.sign()
  }

  fun signDetail() {
    homeModel.signDetail()
  }

}
