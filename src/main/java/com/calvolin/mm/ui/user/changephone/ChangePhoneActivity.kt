/*
 * Runs a two-step phone-number change screen. The first layout shows the current number, a captcha
 * image and the SMS code field, and the second layout takes the new number twice. The screen reads
 * its inputs through the ChangePhoneView getters and forwards clicks to ChangePhonePresenter,
 * which calls back into render, smsSuccess, renderGraphCode and updatePhoneSuccess. A successful
 * SMS send starts a 60-second countdown that blocks repeat sends until it ends.
 */
package com.calvolin.mm.ui.user.changephone

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.ToastHelper
import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity : BaseBackAc<ChangePhonePresenter>(), ChangePhoneView {

    // Cleared when the countdown starts and set again in onFinish; while it is false, taps on
    // sendSms do nothing.
    private var canSend: Boolean = true
    // Stays false until verifyOriginPhoneSuccess runs, and onClick reads it to choose what submit
    // does.
    private var isSecond: Boolean = false

    override fun initView() {
        super.initView()
        // Must come before the listeners below, since any click or text change goes to mPresenter;
        // the presenter's constructor also subscribes to the model results.
        mPresenter = ChangePhonePresenter(this)
        sendSms.setOnClickListener(this)
        submit.setOnClickListener(this)
        graphCode.setOnClickListener(this)

        // Request a new graph code once a full 11-digit phone number is present
        originPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Fires on every change, including the text set by render, so a loaded 11-character
            // number fetches a captcha at once, and any later edit that leaves 11 characters
            // fetches another.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.length == 11) {
                    mPresenter.getGraphCode()
                }
            }
        })
    }

    // Kept so that startTimer can replace a running countdown and onDestroy can stop it.
    private var countDownTimer: CountDownTimer? = null

    override fun graphCode(): String {
        return graphCodeEdit.text.toString()
    }

    // AppUtils decodes the base64 payload into a bitmap for the captcha image.
    override fun renderGraphCode(base64: String) {
        graphCode.setImageBitmap(AppUtils.base64ToBitmap(base64))
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    // When the mobile is null or empty, a fixed placeholder text is shown instead of a number.
    override fun render(userInfo: UserInfoEntity) {
        val mobile = userInfo.mobile
        if (mobile != null && mobile.isNotEmpty()) {
            originPhone.text = mobile
        } else {
            originPhone.text = "未绑定手机号"
        }
    }

    override fun smsSuccess() {
        startTimer()
    }

    // Cancels any earlier timer first, so two countdowns never write to the same label.
    private fun startTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }

        canSend = false

        // Runs 60000 ms with 1000 ms ticks; for example, millisUntilFinished of 42500 divides down
        // to 42 and shows "42S".
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onFinish() {
                canSend = true
                sendSms.text = resources.getString(R.string.get_sms)
            }

            override fun onTick(millisUntilFinished: Long) {
                sendSms.text = (millisUntilFinished / 1000).toString() + "S"
            }

        }
        countDownTimer?.start()
    }

    // Cancelling here stops tick and finish callbacks from writing to views after destruction.
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun originPhone(): String {
        return originPhone.text.toString()
    }

    override fun smsCode(): String {
        return smsCode.text.toString()
    }

    // Swaps the visible layout and relabels submit, so the next submit click calls changePhone.
    override fun verifyOriginPhoneSuccess() {
        isSecond = true
        verifyLayout.visibility = View.GONE
        changeLayout.visibility = View.VISIBLE

        submit.text = getString(R.string.finish)
    }

    override fun newPhone(): String {
        return newPhoneEdit.text.toString()
    }

    override fun conformPhone(): String {
        return conformPhoneEdit.text.toString()
    }

    // Shows the success toast, then closes the screen.
    override fun updatePhoneSuccess() {
        ToastHelper.toast(getString(R.string.change_phone_success))
        mActivity.finish()
    }


    // The base class's onClick runs first, and then the ids below are handled.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Taps made while the countdown runs are ignored.
            R.id.sendSms -> {
                if (canSend) {
                    mPresenter.sendSms()
                }

            }
            R.id.submit -> {
                // The first step moves on to the new number; the code goes with the change.
                if (isSecond) mPresenter.changePhone() else verifyOriginPhoneSuccess()
            }

            // Tapping the captcha image requests a new one for the current number.
            R.id.graphCode -> mPresenter.getGraphCode()
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_change_phone
    }

}
