package com.calvolin.mm.ui.mine.badge

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseAc
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.dialog.SignDialog
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.vo.BadgeItemVo
import com.calvolin.mm.vo.UserSignVo

class BadgeActivity : BaseAc<BadgePresenter>(),
    BadgeView {
    private var signed = false
    private var mAdapter: BadgeAdapter? = null
    private val mData: MutableList<BadgeItemVo> = mutableListOf()

    override fun layoutRes(): Int {
        return R.layout.activity_badge
    }

    override fun loadData() {
        mPresenter.userInfo()
        mPresenter.todaySign()
    }

    override fun initView() {
        mPresenter = BadgePresenter(this)

        findViewById<View>(R.id.statusBar).layoutParams.height =
            statusBarHeight
        findViewById<AppCompatImageView>(R.id.backImage).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.signBtn).setOnClickListener(this)


        //编辑数据
        var vo = BadgeItemVo()
        vo.title = "童生"
        vo.cover = R.mipmap.badge_1
        vo.coverLight = R.mipmap.badge_1_light
        mData.add(vo)

        vo = BadgeItemVo()
        vo.title = "秀才"
        vo.cover = R.mipmap.badge_2
        vo.coverLight = R.mipmap.badge_2_light
        mData.add(vo)

        vo = BadgeItemVo()
        vo.title = "举人"
        vo.cover = R.mipmap.badge_3
        vo.coverLight = R.mipmap.badge_3_light
        mData.add(vo)

        vo = BadgeItemVo()
        vo.title = "贡士"
        vo.cover = R.mipmap.badge_4
        vo.coverLight = R.mipmap.badge_4_light
        mData.add(vo)

        vo = BadgeItemVo()
        vo.title = "进士"
        vo.cover = R.mipmap.badge_5
        vo.coverLight = R.mipmap.badge_5_light
        mData.add(vo)

        vo = BadgeItemVo()
        vo.title = "榜眼"
        vo.cover = R.mipmap.badge_6
        vo.coverLight = R.mipmap.badge_6_light
        mData.add(vo)

        vo = BadgeItemVo()
        vo.title = "探花"
        vo.cover = R.mipmap.badge_7
        vo.coverLight = R.mipmap.badge_7_light
        mData.add(vo)

        vo = BadgeItemVo()
        vo.title = "状元"
        vo.cover = R.mipmap.badge_8
        vo.coverLight = R.mipmap.badge_8_light
        mData.add(vo)

        mAdapter = BadgeAdapter(mActivity, mData)
        findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycleView).adapter = mAdapter
    }

    @SuppressLint("SetTextI18n")
    override fun render(info: UserInfoEntity) {
        if (!info.avatar.isNullOrEmpty()) {
            AppUtils.loadCircleImg(
                mActivity,
                findViewById(R.id.userAvatar),
                info.avatar!!
            )
        }
        findViewById<TextView>(R.id.nickname).text =  (info.nickname ?: "") + "的徽章"
        findViewById<TextView>(R.id.registerDays).text = "陪伴保研人的"+info.registerDays+"天"
        mAdapter?.setLevel(info.userLevel)
    }

    override fun signResult(result: Boolean) {
        signed = result
        if (result) {
            findViewById<AppCompatImageView>(
                R.id.signBtn
            ).setImageResource(
                R.mipmap.home_signed
            )
            SignDialog.dismiss()
        }
    }

    override fun signData(data: UserSignVo) {
        SignDialog.centerDialog(mActivity).showSign(signed, data, View.OnClickListener {
            mPresenter.sign()
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.backImage->{
                mActivity.finish()
            }
            R.id.signBtn->{
                mPresenter.signDetail()
            }
        }
    }
}
