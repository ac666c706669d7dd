/*
 * Screen that binds a phone number to an account by passing phone, SMS code and the online token
 * to BindPhonePresenter and reacting to its callbacks. A successful SMS request starts a 60-second
 * countdown that blocks new requests. A bind result either stores the user and closes, or opens
 * the fill-info screen.
 */
package com.calvolin.mm.ui.user.bindphone

import android.os.CountDownTimer
import android.view.View
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.database.DataBaseHelper
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.ralratia.org.mylibrary.comm.PreUtils
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : BaseBackAc<BindPhonePresenter>(), BindPhoneView {

    override fun layoutRes(): Int {
        return R.layout.activity_bind_phone
    }

    override fun loadData() {

    }

    private var onLineToken = ""
    private var userAvatarUrl = ""

    override fun initView() {
        super.initView()
        // A missing extra yields null, whose toString() is the text "null".
        onLineToken = intent.getStringExtra("token").toString()
        userAvatarUrl = intent.getStringExtra("avatar").toString()
        AppUtils.loadCircleImg(mActivity,userAvatar,userAvatarUrl)
        // The presenter is created before the click listeners are set, because both buttons call
        // into it.
        mPresenter = BindPhonePresenter(this)
        sendSms.setOnClickListener(this)
        submit.setOnClickListener(this)
    }

    override fun onLineToken(): String {
        return onLineToken
    }

    override fun smsCode(): String {
        return smsCode.text.toString()
    }

    override fun success(info: UserInfoEntity) {
        // Without a token nothing is saved and the screen stays open.
        if (info.onlineToken.isNullOrEmpty()) return
        DataBaseHelper.insertOrUpdateUser(info)
        PreUtils.saveString(AppKeys.userToken, info.onlineToken)
        PreUtils.savaInt(AppKeys.userId, info.customerId)
        mActivity.finish()
    }

    override fun next(fillUserInfo: Boolean) {
        if (fillUserInfo){
            Jumper.fillInfo(onLineToken)
        }
        // Finishes whether or not the fill-info screen was opened.
        mActivity.finish()
    }

    private var canSend = true
    override fun smsSuccess() {
        startTimer()
    }

    override fun phone(): String {
        return phoneEdit.text.toString()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.sendSms -> {
                // While the countdown runs, canSend is false and taps are ignored.
                if (canSend) {
                    mPresenter.sendSms()
                }
            }
            R.id.submit -> {
                mPresenter.bind()
            }
        }
    }

    private var countDownTimer: CountDownTimer? = null

    private fun startTimer() {
        // Cancels any earlier countdown so that two timers never write the button text at once.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        canSend = false
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left; for example, 59400 ms shows "59S".
                sendSms.text = (millisUntilFinished / 1000).toString() + "S"
            }

            override fun onFinish() {
                canSend = true
                sendSms.text = resources.getString(R.string.get_sms)
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks from touching the views after the activity is gone.
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
