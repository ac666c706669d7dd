/*
 * Shows a form for phone, SMS code, password, school, major, grade, recommendation and graph code,
 * and passes clicks to FillUserInfoPresenter, which reads the values back through the getters.
 * Typing an 11-character phone number or tapping the graph image fetches a graph code, which
 * arrives as base64 in renderGraphCode. A successful SMS send starts a 60-second countdown during
 * which canSend blocks further sends. School and major come from picker activities that return a
 * "data" string under request codes 10000 and 20000.
 */
package com.calvolin.mm.ui.user.fill_info

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.ui.user.register.choose.ChooseMajorActivity
import com.calvolin.mm.ui.user.register.choose.ChooseSchoolActivity
import com.calvolin.mm.utils.AppUtils
import kotlinx.android.synthetic.main.activity_fill_user_info.*

class FillUserInfoActivity : BaseBackAc<FillUserInfoPresenter>(), FillUserInfoView {
    private var countDownTimer: CountDownTimer? = null
    // Stays empty until initView reads the launching Intent; a missing "token" extra becomes the
    // string "null" through toString().
    private var token = ""
    private var canSend = true
    override fun initView() {
        super.initView()
        // The presenter is created before any listener is attached, so click and text callbacks
        // always find it set.
        mPresenter = FillUserInfoPresenter(this)
        token = intent.getStringExtra("token").toString()
        schoolEdit.setOnClickListener(this)
        majorEdit.setOnClickListener(this)
        sendSmsTv.setOnClickListener(this)
        submit.setOnClickListener(this)
        graphCode.setOnClickListener(this)
        phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This fires on every change that leaves exactly 11 characters, so deleting and
                // retyping the last digit fetches a new graph code.
                if (null != s && s.length == 11) {
                    mPresenter.getGraphCode()
                }
            }

        })
    }

    override fun renderGraphCode(base64: String) {
        graphCode.setImageBitmap(AppUtils.base64ToBitmap(base64))
    }

    override fun token(): String {
        return token
    }

    override fun layoutRes(): Int {
        return R.layout.activity_fill_user_info
    }

    override fun loadData() {

    }

    override fun fillSuccess() {
        mActivity.finish()
    }

    override fun phone(): String {
        return phoneEdit.text.toString()
    }

    override fun sms(): String {
        return smsEdit.text.toString()
    }

    override fun pwd(): String {
        return pwdEdit.text.toString()
    }

    override fun pwdConform(): String {
        return confirmEdit.text.toString()
    }

    override fun school(): String {
        return schoolEdit.text.toString()
    }

    override fun major(): String {
        return majorEdit.text.toString()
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

    // Only a successful send starts the countdown; on failure canSend stays true, so the user can
    // retry at once.
    override fun sms(status: Boolean) {
        if (status) {
            startTimer()
        }
    }

    private fun startTimer() {
        // Any running timer is cancelled first, so two countdowns never write the label at the
        // same time.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        canSend = false
        val timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                canSend = true
                sendSmsTv.text = resources.getString(R.string.get_sms)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 45300 ms remaining shows "45S".
                sendSmsTv.text = "${millisUntilFinished / 1000}S"
            }
        }
        countDownTimer = timer
        timer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onTick and onFinish from touching views after the activity is
        // destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are applied only on RESULT_OK, and the request codes must match the ones
        // used in onClick.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            schoolEdit.text = data?.getStringExtra("data")
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 20000) {
            majorEdit.text = data?.getStringExtra("data")
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.schoolEdit -> {
                val intent = Intent(mActivity, ChooseSchoolActivity::class.java)
                startActivityForResult(intent, 10000)
            }

            R.id.majorEdit -> {
                val intent = Intent(mActivity, ChooseMajorActivity::class.java)
                startActivityForResult(intent, 20000)
            }

            R.id.sendSmsTv -> {
                // While the countdown runs, canSend is false and the tap is ignored.
                if (canSend) mPresenter.sendSms()
            }

            R.id.submit -> mPresenter.fillInfo()

            R.id.graphCode -> mPresenter.getGraphCode()
        }
    }
}
