/*
 * Drives the main screen's five tabs. The constructor finds each tab's icon and title, gives one
 * fragment per tab to a ViewPager in the order home, school, tribune, service, mine, and observes
 * the message model's count for the badge. The go methods check login, jump the pager without
 * animation and call the matching highlight method, which records a UMHelper event, greys all
 * tabs, colours one and calls that fragment's onResume. Swipes reach the same highlight methods
 * through the page listener, and since views are looked up at construction, the activity's layout
 * must exist first.
 */
package com.calvolin.mm.ui.main

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.UMHelper
import com.calvolin.mm.ui.adapter.FragmentPageAdapter
import com.calvolin.mm.ui.home.HomeFragment
import com.calvolin.mm.ui.home.model.MessageModel
import com.calvolin.mm.ui.mine.MineFragment
import com.calvolin.mm.ui.school.SchoolFragment
import com.calvolin.mm.ui.service.ServiceFragment
import com.calvolin.mm.ui.tribune.TribuneFragment
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper

class MainPresenter(var mView: MainView) : BasePresenter() {

    /**
     * Its haveMessage count is observed in init; haveNewsMessage only asks it to reload while
     * signed in.
     */
    private val mModel = createModel(MessageModel::class.java)

    /**
     * Each tab's icon and title are found once, when the presenter is built, and reused by the
     * highlight methods and resetTab.
     */
    private val homeIcon: ImageView = mView.mAtc().findViewById(R.id.homeIcon)
    private val homeTitle: TextView = mView.mAtc().findViewById(R.id.homeTitle)

    private val schoolIcon: ImageView = mView.mAtc().findViewById(R.id.schoolIcon)
    private val schoolTitle: TextView = mView.mAtc().findViewById(R.id.schoolTitle)

    private val tribuneIcon: ImageView = mView.mAtc().findViewById(R.id.tribuneIcon)
    private val tribuneTitle: TextView = mView.mAtc().findViewById(R.id.tribuneTitle)

    private val serviceIcon: ImageView = mView.mAtc().findViewById(R.id.serviceIcon)
    private val serviceTitle: TextView = mView.mAtc().findViewById(R.id.serviceTitle)

    private val mineIcon: ImageView = mView.mAtc().findViewById(R.id.mineIcon)
    private val mineTitle: TextView = mView.mAtc().findViewById(R.id.mineTitle)

    /**
     * One fragment per tab; the same instances go to the pager adapter and get onResume calls from
     * the highlight methods.
     */
    private val homeFragment = HomeFragment()
    private val schoolFragment = SchoolFragment()
    private val tribuneFragment = TribuneFragment()
    private val serviceFragment = ServiceFragment()
    private val mineFragment = MineFragment()

    /**
     * Insertion order fixes the page indices 0 to 4 used by setCurrentItem and onPageSelected.
     */
    private val mPages: MutableList<Fragment> = ArrayList<Fragment>()

    /**
     * Null when the container is not found; the go methods then still highlight but move nothing.
     */
    private var mViewPager: ViewPager? = null

    fun haveNewsMessage() {
        if (AppUtils.isLogin()){
            mModel.haveNewMessage()
        }else{
            // Signed out, the badge is hidden here directly with "0" and the model is not asked.
            mView.renderRedDot(false, "0")
        }
    }

    fun goHome() {
        if (AppUtils.isLogin()) {
            // Moves without animation; if the page actually changes, the page listener calls
            // home() too, which redraws the same highlight.
            mViewPager?.setCurrentItem(0, false)
            home()
        } else {
            // Even the home tab needs login here, though a swipe to page 0 highlights it without
            // one.
            Jumper.login()
        }
    }

    /**
     * 首页
     */
    fun home() {
        UMHelper.event(UMHelper.MainHome)
        // resetTab must run first so that only this tab stays coloured after the greys are
        // applied.
        resetTab()
        homeIcon.setImageResource(R.mipmap.home_light)
        homeTitle.setTextColor(ContextCompat.getColor(mView.mAtc(), R.color.colorAccent))
        // Called directly each time the tab is selected, not only when the fragment is resumed by
        // the system.
        homeFragment.onResume()
    }

    fun goSchool() {
        if (AppUtils.isLogin()) {
            mViewPager?.setCurrentItem(1, false)
            school()
        } else {
            Jumper.login()
        }

    }

    /**
     * 学校
     */
    fun school() {
        UMHelper.event(UMHelper.MainSchool)
        resetTab()
        schoolIcon.setImageResource(R.mipmap.school_light)
        schoolTitle.setTextColor(ContextCompat.getColor(mView.mAtc(), R.color.colorAccent))

        schoolFragment.onResume()
    }

    fun goTribune() {
        if (AppUtils.isLogin()) {
            mViewPager?.setCurrentItem(2, false)
            tribune()
        } else {
            Jumper.login()
        }
    }

    /**
     * 论坛
     */
    fun tribune() {
        UMHelper.event(UMHelper.MainTribune)
        resetTab()
        tribuneIcon.setImageResource(R.mipmap.tribune_light)
        tribuneTitle.setTextColor(ContextCompat.getColor(mView.mAtc(), R.color.colorAccent))
        tribuneFragment.onResume()
    }

    fun goService() {
        if (AppUtils.isLogin()) {
            mViewPager?.setCurrentItem(3, false)
            service()
        } else {
            Jumper.login()
        }

    }

    /**
     * 服务
     */
    fun service() {
        UMHelper.event(UMHelper.MainService)
        resetTab()
        serviceIcon.setImageResource(R.mipmap.service_light)
        serviceTitle.setTextColor(ContextCompat.getColor(mView.mAtc(), R.color.colorAccent))
        serviceFragment.onResume()
    }

    fun goMine() {
        if (AppUtils.isLogin()) {
            mViewPager?.setCurrentItem(4, false)
            mine()
        } else {
            Jumper.login()
        }
    }

    /**
     * 我的
     */
    fun mine() {
        UMHelper.event(UMHelper.MainMine)
        resetTab()
        mineIcon.setImageResource(R.mipmap.mine_light)
        mineTitle.setTextColor(ContextCompat.getColor(mView.mAtc(), R.color.colorAccent))
        mineFragment.onResume()
    }

    /**
     * Greys every tab's icon and title; each highlight method then recolours exactly one.
     */
    private fun resetTab() {
        homeIcon.setImageResource(R.mipmap.home_grey)
        homeTitle.setTextColor(
            ContextCompat.getColor(
                mView.mAtc(),
                R.color.tab_grey
            )
        )
        schoolIcon.setImageResource(R.mipmap.school_grey)
        schoolTitle.setTextColor(
            ContextCompat.getColor(
                mView.mAtc(),
                R.color.tab_grey
            )
        )
        tribuneIcon.setImageResource(R.mipmap.tribune_grey)
        tribuneTitle.setTextColor(
            ContextCompat.getColor(
                mView.mAtc(),
                R.color.tab_grey
            )
        )
        serviceIcon.setImageResource(R.mipmap.service_grey)
        serviceTitle.setTextColor(
            ContextCompat.getColor(
                mView.mAtc(),
                R.color.tab_grey
            )
        )
        mineIcon.setImageResource(R.mipmap.mine_grey)
        mineTitle.setTextColor(
            ContextCompat.getColor(
                mView.mAtc(),
                R.color.tab_grey
            )
        )
    }

    init {
        mPages.add(homeFragment)
        mPages.add(schoolFragment)
        mPages.add(tribuneFragment)
        mPages.add(serviceFragment)
        mPages.add(mineFragment)

        mViewPager = mView.mAtc().findViewById(R.id.fragmentContainer)
        val fragmentManager = mView.mAtc().supportFragmentManager
        val adapter =
            FragmentPageAdapter(fragmentManager, mPages)
        mViewPager?.adapter = adapter
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swipes arrive here: pages 0 and 4 highlight with no login check, while 1 to 3 open
            // login when signed out and leave the pager on the swiped page.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        home()
                    }
                    1 -> {
                        if (AppUtils.isLogin()) {
                            school()
                        } else {
                            Jumper.login()
                        }
                    }
                    2 -> {
                        if (AppUtils.isLogin()) {
                            tribune()
                        } else {
                            Jumper.login()
                        }
                    }
                    3 -> {
                        if (AppUtils.isLogin()) {
                            service()
                        } else {
                            Jumper.login()
                        }
                    }
                    4 -> {
                        mine()
                    }
                }
            }
        })

        // With five pages, a limit of 4 or more on each side already keeps every fragment alive; 5
        // does the same.
        mViewPager?.offscreenPageLimit = 5
        mViewPager?.setCurrentItem(0)

        // Tied to the activity's lifecycle; e.g. 5 shows "5", 150 shows "99+", and 0 or less hides
        // the dot.
        mModel.haveMessage.observe(mView.mAtc(), Observer { haveMsgNum ->
            if (haveMsgNum > 99) {
                mView.renderRedDot(true, "99+")
            } else {
                mView.renderRedDot((haveMsgNum > 0), haveMsgNum.toString())
            }
        })
    }
}
