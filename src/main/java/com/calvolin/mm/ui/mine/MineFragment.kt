package com.calvolin.mm.ui.mine

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseFragment
import com.calvolin.mm.constant.UMHelper
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper

class MineFragment : BaseFragment<MinePresenter>(), MineView {
    override fun layoutRes(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {
        mPresenter = MinePresenter(this)

        requireView().findViewById<View>(R.id.statusBar).layoutParams.height =
            statusBarHeight

        requireView().findViewById<AppCompatImageView>(R.id.setting).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.userAvatar)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.userName)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.calendarLayout)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cateOneLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cateTwoLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cateThreeLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cateFourLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cateFiveLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cateSixLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cateSevenLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cateEightLayout).setOnClickListener(this)

        requireView().findViewById<AppCompatTextView>(R.id.aboutUsTitle)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.aboutAppTitle)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.customerTitle)
            .setOnClickListener(this)
    }

    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        mPresenter.userInfo()
        if (AppUtils.isLogin()) {
            mPresenter.hasNewMessage()
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.userAvatar)
                .setImageResource(R.mipmap.default_avatar)
        }
    }

    /**
     * 渲染用户信息
     */
    @SuppressLint("SetTextI18n")
    override fun render(userInfo: UserInfoEntity) {
        if (!userInfo.avatar.isNullOrEmpty()) {
            AppUtils.loadCircleImg(
                mActivity,
                requireView().findViewById(R.id.userAvatar),
                userInfo.avatar!!
            )
        }
        if (userInfo.nickname.isNullOrEmpty() && !userInfo.mobile.isNullOrEmpty()) {
            userInfo.nickname = userInfo.mobile
        }
        if (userInfo.nickname.isNullOrEmpty() && userInfo.mobile.isNullOrEmpty()) {
            userInfo.nickname = resources.getString(R.string.login)
        }
        requireView().findViewById<AppCompatTextView>(R.id.userName)
            .text = userInfo.nickname
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.setting -> {
                Jumper.setting()
            }
            R.id.userAvatar, R.id.userName -> {
                Jumper.editUserInfo()
            }
            R.id.aboutUsArrow, R.id.aboutUsIcon, R.id.aboutUsTitle -> {
                Jumper.aboutUs()
            }
            R.id.aboutAppArrow, R.id.aboutAppIcon, R.id.aboutAppTitle -> {
                Jumper.aboutApp()
            }
            R.id.customerTitle, R.id.customerArrow, R.id.customerIcon -> {
                Jumper.customer()
            }
            R.id.cateTwoLayout -> {
                UMHelper.event(UMHelper.MinePost)
                //我的帖子
                Jumper.minePost()
            }
            R.id.cateFourLayout -> {
                UMHelper.event(UMHelper.MineFavorite)
                //我的收藏
                Jumper.mineFavorite()
            }
            R.id.cateFiveLayout -> {
                //我的能量
                Jumper.mineEnergy()
                UMHelper.event(UMHelper.MineEnergy)
            }
            R.id.cateThreeLayout -> {
                //我的消息
                Jumper.mineMessage()
                UMHelper.event(UMHelper.MineMessage)
            }
            R.id.cateEightLayout -> {
                Jumper.lookHistory()
                UMHelper.event(UMHelper.MineHistory)
            }
            R.id.calendarLayout -> {
                Jumper.calendar()
            }
            R.id.cateOneLayout -> {
                UMHelper.event(UMHelper.MineBadge)
                //我的徽章
                Jumper.mineBadge()
            }
            R.id.cateSixLayout -> {
                UMHelper.event(UMHelper.MineInvite)
                //邀请好友
                Jumper.inviteFriends()
            }
            R.id.cateSevenLayout -> {
                UMHelper.event(UMHelper.MineFeedback)
                //问题反馈
                Jumper.feedback("")
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mPresenter.hasNewMessage()
        }
    }

    /**
     * 是否有新消息
     */
    override fun hasNewMessage(has: Boolean) {
        if (has) {
            requireView().findViewById<TextView>(R.id.messageRedDot).visibility = View.VISIBLE
        } else {
            requireView()
                .findViewById<TextView>(R.id.messageRedDot).visibility = View.GONE
        }
    }
}
