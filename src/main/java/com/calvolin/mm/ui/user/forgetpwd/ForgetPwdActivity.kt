/*
 * Hosts the forgot-password screen and serves as ForgetPwdView for the ForgetPwdPresenter it
 * creates in initView. Clicks on the send-code, submit and picture-code views go through onClick
 * to the presenter. The phone field also fetches a new picture code whenever it holds 11
 * characters. After the presenter reports SMS success, a 60-second countdown relabels the send
 * button and blocks further sends until it ends. A successful reset shows a toast and closes the
 * screen.
 */
package com.calvolin.mm.ui.user.forgetpwd

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.ToastHelper

class ForgetPwdActivity : BaseBackAc<ForgetPwdPresenter>(), ForgetPwdView {
    override fun layoutRes(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun loadData() {
    }

    override fun initView() {
        super.initView()
        // Building the presenter registers its result observers against this activity, and the
        // click listeners below can only reach mPresenter after this assignment.
        mPresenter = ForgetPwdPresenter(this)
        findViewById<TextView>(R.id.sendSms).setOnClickListener(this)
        findViewById<Button>(R.id.submit).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.graphCode).setOnClickListener(this)
        findViewById<EditText>(R.id.originPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every change that leaves exactly 11 characters. For example, typing the
                // 11th digit fetches a code, a 12th does not, and replacing one digit of an
                // 11-character number fetches again.
                if (s != null && s.length == 11) {
                    mPresenter.getGraphCode()
                }
            }
        })
    }

    override fun graphCode(): String {
        return findViewById<AppCompatEditText>(R.id.graphCodeEdit).text.toString()
    }

    override fun renderGraph(base64: String) {
        findViewById<AppCompatImageView>(R.id.graphCode).setImageBitmap(AppUtils.base64ToBitmap(base64))
    }

    /**
     * canSend is false while the countdown runs and gates the send-code click in onClick.
     */
    private var canSend = true
    private var countDownTimer:CountDownTimer?=null
    override fun smsSuccess() {
        startTimer()
    }

    override fun phone(): String {
        return findViewById<EditText>(R.id.originPhone).text.toString()
    }

    override fun smsCode(): String {
        return findViewById<EditText>(R.id.smsCode).text.toString()
    }

    override fun newPwd(): String {
        return findViewById<EditText>(R.id.newPwdEdit).text.toString()
    }

    override fun conformPwd(): String {
        return findViewById<EditText>(R.id.conformPwdEdit).text.toString()
    }

    override fun updatePwdSuccess() {
        ToastHelper.toast(getString(R.string.login_pwd_change_success))
        mActivity.finish()
    }

    private fun startTimer() {
        // An earlier timer is cancelled first, so two countdowns never write the button label at
        // once.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        canSend = false
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                canSend = true
                findViewById<TextView>(R.id.sendSms).text = resources.getString(R.string.get_sms)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, truncated: 42500 ms displays as 42S.
                findViewById<TextView>(R.id.sendSms).text = (millisUntilFinished / 1000).toString() + "S"
            }
        }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks from touching views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = null
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.sendSms -> {
                if (canSend) {
                    mPresenter.sendSms()
                }
            }
            R.id.submit -> {
                mPresenter.updatePwd()
            }
            R.id.graphCode -> {
                mPresenter.getGraphCode()
            }
        }
    }
}
