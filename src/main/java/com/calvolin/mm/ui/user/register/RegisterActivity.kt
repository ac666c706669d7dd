/*
 * Runs the registration screen: it collects form input, asks for a graphic captcha and SMS code,
 * and reports the outcome of registration. Clicks and phone-number edits are passed to
 * RegisterPresenter, which validates the input and calls the models. Results come back through the
 * RegisterView callbacks: a captcha image, an SMS send status, or a token together with a flag
 * saying whether the profile still has to be filled in. School and major are picked in separate
 * activities and returned through onActivityResult. A 60-second countdown blocks repeated SMS
 * requests.
 */
package com.calvolin.mm.ui.user.register

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.ui.user.register.choose.ChooseMajorActivity
import com.calvolin.mm.ui.user.register.choose.ChooseSchoolActivity
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.utils.ToastHelper
import com.ralratia.org.mylibrary.comm.PreUtils
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseBackAc<RegisterPresenter>(), RegisterView {

    // Kept so that a new countdown can cancel the previous one, and so that onDestroy can stop
    // ticks that would otherwise update views after the screen is gone.
    private var countDownTimer: CountDownTimer? = null
    // False while the countdown runs, so taps on sendSms are ignored until onFinish sets it back
    // to true.
    private var canSend = true

    override fun loadData() {

    }

    override fun initView() {
        super.initView()
        pageTitle.text = getString(R.string.register)
        // The presenter is created here, before the listeners that dereference it with !!, so any
        // click or text change after initView finds it set.
        mPresenter = RegisterPresenter(this)
        sendSms.setOnClickListener(this)
        graphCode.setOnClickListener(this)
        register.setOnClickListener(this)
        registerScheme.setOnClickListener(this)
        privateScheme.setOnClickListener(this)
        specialtyEdit.setOnClickListener(this)
        schoolEdit.setOnClickListener(this)

        phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Load the graphic captcha once a full 11-digit phone number is entered
                if (s != null && s.length == 11) {
                    mPresenter!!.getGraphCode()
                }
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.registerScheme -> {
                Jumper.registerScheme()
            }

            R.id.privateScheme -> {
                Jumper.privateScheme()
            }

            R.id.sendSms -> {
                if (canSend) {
                    mPresenter!!.sendSms()
                }
            }

            R.id.graphCode -> {
                mPresenter!!.getGraphCode()
            }

            R.id.register -> {
                // Registration is attempted only when the agreement radio button is checked;
                // otherwise a toast asks the user to tick it.
                if (radioBtn.isChecked) {
                    mPresenter!!.register()
                } else {
                    ToastHelper.toast("请先勾选用户注册协议和用户协议")
                }

            }

            R.id.schoolEdit -> {
                // Request code 10000 is matched in onActivityResult to put the picked value into
                // schoolEdit; 20000 does the same for specialtyEdit.
                startActivityForResult(Intent(mActivity, ChooseSchoolActivity::class.java), 10000)
            }

            R.id.specialtyEdit -> {
                startActivityForResult(Intent(mActivity, ChooseMajorActivity::class.java), 20000)
            }


        }
    }

    // These getters hand the raw field text to the presenter, which does all the checking.
    override fun sms(): String {
        return smsEdit.text.toString()
    }

    override fun phone(): String {
        return phoneEdit.text.toString()
    }

    override fun pwd(): String {
        return pwdEdit.text.toString()
    }

    override fun confirmPwd(): String {
        return confirmEdit.text.toString()
    }

    override fun school(): String {
        return schoolEdit.text.toString()
    }

    override fun specialty(): String {
        return specialtyEdit.text.toString()
    }

    override fun grade(): String {
        return gradeEdit.text.toString()
    }

    override fun recommend(): String {
        return recommendEdit.text.toString()
    }

    override fun graphCode(): String {
        return graphCodeEdit.text.toString()
    }

    override fun renderGraphCode(base64: String) {
        graphCode.setImageBitmap(AppUtils.base64ToBitmap(base64))
    }

    // Only a successful send starts the countdown; a false status leaves canSend true, so the user
    // can retry at once.
    override fun sms(status: Boolean) {
        if (status) {
            startTimer()
        }
    }

    private fun startTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        canSend = false
        // Ticks every second for 60 seconds, and onTick shows whole seconds left: 59400 ms becomes
        // "59S" because integer division drops the remainder.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                canSend = true
                sendSms.text = resources.getString(R.string.get_sms)
            }

            override fun onTick(millisUntilFinished: Long) {
                sendSms.text = "${millisUntilFinished / 1000}S"
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    // With fill false, the token is stored under AppKeys.userToken and the screen closes. With
    // fill true, the token goes to Jumper.fillInfo instead, nothing is saved here and this
    // activity stays open.
    override fun render(fill: Boolean, token: String) {
        if (!fill) {
            PreUtils.saveString(AppKeys.userToken, token)
            mActivity.finish()
        } else {
            Jumper.fillInfo(token)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than RESULT_OK leaves the field unchanged, while an OK result with no
        // intent sets the text to null.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            schoolEdit.text = data?.getStringExtra("data")
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 20000) {
            specialtyEdit.text = data?.getStringExtra("data")
        }
    }


    override fun layoutRes(): Int {
        return R.layout.activity_register
    }
}
