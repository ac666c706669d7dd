/*
 * Shows the user's invite code, a QR code, the invite count and the reward, and lets the user copy
 * the code, bind another user's code, or share. The presenter loads the invite info when it is
 * created and calls render, which also decides isBind. Clicks are routed through onClick to the
 * presenter.
 */
package com.calvolin.mm.ui.mine.invite

import android.graphics.BitmapFactory
import android.view.View
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.InviteInfoVo
import com.skateboard.zxinglib.QrUtils
import com.ralratia.org.mylibrary.comm.CommUtils
import kotlinx.android.synthetic.main.activity_invite.*

/**
 * 邀请页面
 */
class InviteActivity : BaseBackAc<InvitePresenter>(), InviteView {


    override fun layoutRes(): Int {
        return R.layout.activity_invite
    }

    override fun loadData() {

    }

    override fun initView() {
        super.initView()
        mPresenter = InvitePresenter(this)
        // The activity itself is the listener, and onClick dispatches on the view id.
        copy.setOnClickListener(this)
        bind.setOnClickListener(this)
        share.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            /**
             * 复制
             */
            R.id.copy -> {
                CommUtils.copyToClipboard(mActivity, code.text.toString(), "复制成功")
            }

            /**
             * 点击绑定
             */
            R.id.bind -> {
                // isBind starts as true, so binding is refused until render reports that there is
                // no parent code.
                if(isBind){
                    ToastHelper.toast("已经绑定了")
                }else{
                    // The presenter rejects an empty code. Any bind result reloads the info, which
                    // re-renders the screen and sets the bound state.
                    mPresenter.bind(pcode.text.toString())
                }
            }

            /**
             * 点击分享
             */
            R.id.share -> {
                mPresenter.invite()
            }

        }
    }

    /**
     * 是否绑定过了
     */
    private var isBind = true

    private var inviteUrl = ""

    override fun render(info: InviteInfoVo) {
        val logoBm = BitmapFactory.decodeResource(resources, R.mipmap.qr_logo)


        // The QR code encodes the invite page key joined with this user's own code.
        inviteUrl = AppKeys.invitePage + info.code

        qrcode.setImageBitmap(QrUtils.qrCode(inviteUrl, logoBm))
        code.text = info.code
        num.text = info.num.toString()
        reward.text = info.reward.toString()


        if (info.pcode != null) {

            // A non-focusable field, together with isBind = true, keeps a second bind request from
            // being sent.
            pcode.isFocusable = false
            isBind = true
            pcode.setText("已绑定邀请码 ${info.pcode}")
        } else {
            isBind = false
            pcode.isFocusable = true
        }
        // The energy amount fills the placeholder in the tip string resource.
        tips.text = String.format(getString(R.string.invite_bottom_tips), info.energy.toString())
    }


}
