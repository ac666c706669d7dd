/*
 * Home tab that shows five fixed sections (banner, category, notifications, recommendations, hot
 * list) in one RecyclerView and drives a daily sign-in icon. The presenter answers each request
 * through a render or sign callback, which updates the matching section wrapper and refreshes that
 * adapter position. A Timer polls notifications every 30 seconds until the fragment is destroyed.
 * The calendar icon shakes on a one-second animation, which repeats every 10 seconds only while
 * today's sign-in is still open.
 */
package com.calvolin.mm.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseFragment
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.dialog.SignDialog
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.HomeHotItemVo
import com.calvolin.mm.vo.HomeNotifyVo
import com.calvolin.mm.vo.HomeRecommendVo
import com.calvolin.mm.vo.HomeWrapVo
import com.calvolin.mm.vo.UserSignVo
import com.ralratia.org.mylibrary.manager.ThreadManager
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.Timer
import java.util.TimerTask

class HomeFragment : BaseFragment<HomePresenter>(), HomeView {

    /**
     * Null until initView builds it, so any render callback that arrives earlier only updates the
     * wrappers.
     */
    private var newAdapter: HomeAdapter? = null
    private val bannerItem = HomeWrapVo()
    private val cateItem = HomeWrapVo()
    private val newestItem = HomeWrapVo()
    private val recommendItem = HomeWrapVo()
    private val hotItem = HomeWrapVo()
    /**
     * Insertion order in initView fixes the adapter positions: banner 0, category 1, notification
     * 2, recommend 3, hot 4. The hard-coded indices in the render methods depend on that order.
     */
    private val mData: MutableList<HomeWrapVo> = ArrayList()
    /**
     * Once true, the shake loop stops scheduling itself again; in this class it is only ever set
     * to true.
     */
    private var isStop: Boolean = false
    private var rotation: ObjectAnimator? = null
    private val animatorSet: AnimatorSet = AnimatorSet()
    /**
     * Passed to the sign dialog in signData and starts as true until todaySign reports; volatile
     * so a write from one thread is seen by others.
     */
    @Volatile
    private var signed: Boolean = true

    override fun layoutRes(): Int = R.layout.fragment_home
    /**
     * The four requests run independently, and each render callback calls finishRefresh, so the
     * pull indicator closes on whichever reply arrives first.
     */
    override fun loadData() {
        mPresenter.loadBanners()
        // The 30-second timer tick sends false instead.
        mPresenter.notification(true)
        mPresenter.recommend()
        mPresenter.hotList()

    }

    override fun onResume() {
        super.onResume()
        // Re-checks today's sign state on every resume; the answer arrives in signResult.
        mPresenter.todaySign()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The notification ticker ends with the fragment.
        timer.cancel()
    }

    /**
     * 页面变为可见时刷新轮播图
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mPresenter.loadBanners()
        }
    }

    override fun renderBanner(list: MutableList<BannerVo>) {
        // The list is refilled in place because this wrapper is the same object the adapter holds
        // at position 0.
        bannerItem.banner.clear()
        bannerItem.banner.addAll(list)
        newAdapter?.notifyItemChanged(0)
        refreshLayout.finishRefresh()
    }

    override fun renderNotify(list: MutableList<HomeNotifyVo>) {
        newestItem.notify = list
        newAdapter?.notifyItemChanged(2)
        refreshLayout.finishRefresh()
    }

    override fun renderRecommend(list: MutableList<HomeRecommendVo>) {
        recommendItem.recommend = list
        newAdapter?.notifyItemChanged(3)
        refreshLayout.finishRefresh()
    }

    override fun renderHot(list: MutableList<HomeHotItemVo>) {
        hotItem.hotList = list
        newAdapter?.notifyItemChanged(4)
        refreshLayout.finishRefresh()
    }

    /**
     * Signed closes the dialog and switches to the signed icon. Unsigned installs the repeating
     * shake listener.
     */
    override fun signResult(result: Boolean) {
        signed = result
        if (signed) {
            SignDialog.dismiss()
            stop()
        } else {
            signIcon()
        }
    }

    /**
     * TimerTask runs on the Timer's own background thread, hence the hop to the main thread before
     * calling the presenter.
     */
    private val timer = Timer()
    private val timerTask = object : TimerTask() {
        override fun run() {
            ThreadManager.doInMainThread {
                mPresenter.notification(false)
            }
        }
    }

    /**
     * Shares the fragment's monitor with signIcon, so switching the icon and stopping the loop
     * cannot interleave with installing the listener.
     */
    @Synchronized
    fun stop() {
        isStop = true
        calendarIcon.setImageResource(R.mipmap.home_signed)
    }

    /**
     * Sign-in succeeded, so the open dialog is replaced by a success dialog showing the energy
     * amount.
     */
    override fun signEnergy(energy: Int) {
        signed = true
        stop()
        SignDialog.dismiss()
        SignDialog.signSuccess(energy)
    }

    override fun signData(data: UserSignVo) {
        SignDialog.centerDialog(mActivity)
            .showSign(signed, data, View.OnClickListener {
                mPresenter.sign()
                stop()
            })
    }

    @Synchronized
    private fun signIcon() {
        calendarIcon.setImageResource(R.mipmap.home_sign_in)
        // One repeat listener at a time, however often an unsigned resume comes back here.
        animatorSet.removeAllListeners()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {  //在此监听内执行重复动画也是可以的
                if (!isStop) {
                    // A shake lasts 1000 ms, then waits 10 s and starts again. A restart already
                    // queued when stop() runs still fires once; the check at its end then ends the
                    // loop.
                    ThreadManager.postDelayInMainThread(Runnable {
                        animatorSet.start()  //重复动画执行
                    }, 10000)
                }
            }
        })
    }


    override fun initView() {
        mPresenter = HomePresenter(this)
        statusBar.layoutParams.height = statusBarHeight
        calendarIcon.setOnClickListener(this)
        backImage.visibility = View.GONE
        tips.text = getString(R.string.home_search_tips)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            refreshData(true)
        }
        calendarIcon.setImageResource(R.mipmap.home_sign_in)
        // The keyframes swing to 20° and -20° twice, returning to 0 between swings, all within the
        // 1000 ms duration.
        rotation = ObjectAnimator.ofFloat(
            calendarIcon, "rotation", 0f, 20f, 0f, -20f, 0f, 20f, 0f, -20f, 0f
        )
        animatorSet.playTogether(rotation)
        animatorSet.duration = 1000
        // This first shake runs once; it repeats only after signIcon attaches its listener.
        animatorSet.start()
        searchLayout.setOnClickListener(this)
        bannerItem.type = AdapterType.Banner.type
        mData.add(bannerItem)
        cateItem.type = AdapterType.Cate.type
        mData.add(cateItem)
        newestItem.type = AdapterType.Notification.type
        mData.add(newestItem)
        recommendItem.type = AdapterType.Recommend.type
        mData.add(recommendItem)
        hotItem.type = AdapterType.Hot.type
        mData.add(hotItem)
        newAdapter = HomeAdapter(mActivity, mData)
        recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        recycleView.adapter = newAdapter
        // The first tick comes after 30 s, then one every 30 s, until onDestroy cancels the timer.
        timer.schedule(timerTask, 30 * 1000, 30 * 1000)
    }

    private fun refreshData(refresh: Boolean) {
        // Pull-to-refresh reruns the same four requests as the first load.
        loadData()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.searchLayout -> Jumper.search(NewsType.Default.type)
            R.id.calendarIcon ->
                if (AppUtils.isLogin()) {
                    mPresenter.signDetail()
                } else {
                    Jumper.login()
                }
        }
    }
}
