/*
 * Connects HomeModel to HomeView for the home screen. Each public method only starts a HomeModel
 * request. Results come back through the LiveData observers registered in init, each tied to the
 * view's lifecycle owner from mAtc(). Each observer passes its value to a single HomeView
 * callback, copying lists first. The presenter keeps only paging state: a fixed page and size for
 * the hot list, and the notification page that the observer updates from each response.
 */
package com.calvolin.mm.ui.home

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

class HomePresenter(var mView: HomeView) : BasePresenter() {

  /**
   * The model must exist before init runs, because init registers observers on its LiveData
   * fields.
   */
  private val homeModel: HomeModel = createModel(HomeModel::class.java)

  /**
   * pageNum and pageSize are not reassigned here, so every hotList call asks for page 1 with 20
   * items.
   */
  private var pageNum = 1
  private var pageSize = 20
  private var notifyPage = 1

  init {

    // 首页banner
    homeModel.bannerList.observe(mView.mAtc(), object : Observer<List<BannerVo>> {
      override fun onChanged(banners: List<BannerVo>) {
        // toMutableList gives the view its own list, so changes the view makes do not touch the
        // list the LiveData holds.
        mView.renderBanner(banners.toMutableList())
      }
    })

    homeModel.notifyData.observe(mView.mAtc(), object : Observer<PageVo<HomeNotifyVo>> {
      override fun onChanged(page: PageVo<HomeNotifyVo>) {
        // A response with null items renders nothing and leaves notifyPage as notification() set
        // it.
        if (page.items != null) {
          // notifyPage stores the page number the response reports, and notification(false) asks
          // for the one after it.
          notifyPage = page.page
          mView.renderNotify(page.items!!.toMutableList())
        }
      }
    })

    // 推荐模块
    homeModel.homeRecommendData.observe(mView.mAtc(), object : Observer<List<HomeRecommendVo>> {
      override fun onChanged(list: List<HomeRecommendVo>) {
        mView.renderRecommend(list.toMutableList())
      }
    })

    // 热门推荐列表
    homeModel.homeHotListData.observe(mView.mAtc(), object : Observer<List<HomeHotItemVo>> {
      override fun onChanged(list: List<HomeHotItemVo>) {
        mView.renderHot(list.toMutableList())
      }
    })

    // 签到状态
    homeModel.todaySign.observe(mView.mAtc(), object : Observer<Boolean> {
      override fun onChanged(signed: Boolean) {
        mView.signResult(signed)
      }
    })
    // 签到结果
    homeModel.signData.observe(mView.mAtc(), object : Observer<Int> {
      override fun onChanged(energy: Int) {
        mView.signEnergy(energy)
      }
    })
    // 签到详情
    homeModel.signDetail.observe(mView.mAtc(), object : Observer<UserSignVo> {
      override fun onChanged(detail: UserSignVo) {
        mView.signData(detail)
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
    // Example: with notifyPage at 3, notification(false) requests page 4, and the observer then
    // stores the page the response reports.
    homeModel.notification(notifyPage)
  }

  fun recommend() {
    homeModel.recommend()
  }

  fun hotList() {
    // Results arrive in renderHot through the homeHotListData observer, not as a return value.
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
