/*
 * Validates the registration form and drives the user and system models. The activity's getters
 * supply the input, and the outcomes flow back through LiveData observers. The observers are
 * registered in init against the lifecycle of mView.mAtc(), so the view's activity must already
 * exist when the presenter is built. Captcha and SMS requests go to SystemModel, and registration
 * goes to UserModel. Each public method validates its input before any request is made.
 */
package com.calvolin.mm.ui.user.register

import androidx.lifecycle.Observer

import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.ui.user.UserModel
import com.calvolin.mm.utils.AppUtils

class RegisterPresenter(var mView: RegisterView) : BasePresenter() {
    private val mModel = createModel(UserModel::class.java)
    private val systemModel = createModel(SystemModel::class.java)

    init {
        // Result code 200612 means the profile still has to be filled in
        mModel.loginResult.observe(mView.mAtc(), Observer {
            // data must be non-null here, since !! throws otherwise.
            this.mView.render(it.code == 200612, it.data!!)
        })

        systemModel.smsResult.observe(mView.mAtc(), Observer {
            this.mView.sms(it)
        })

        systemModel.graphCodeResult.observe(mView.mAtc(), Observer {
            this.mView.renderGraphCode(it.toString())
        })

    }


    /**
     * Shared by the 11-digit text watcher and the captcha image tap; a failed phone check returns
     * before any request is made.
     */
    fun getGraphCode() {
        val phone = mView.phone()
        val res = mView.mAtc().resources
        if (AppUtils.checkPhone(phone, res.getString(R.string.mobile_is_error))) {
            return
        }
        systemModel.graphCode(phone)
    }

    /**
     * Checks run in a fixed order (phone, SMS code, password, confirmation, school, major, grade),
     * and the first check that returns true ends the call, so only one problem is reported per
     * tap. The invite code is sent as typed, even when empty.
     */
    fun register() {
        val params = HashMap<String, String>()
        val phone = mView.phone()
        val res = mView.mAtc().resources
        if (AppUtils.checkPhone(phone, res.getString(R.string.mobile_is_error))) {
            return
        }

        val sms = mView.sms()
        if (AppUtils.checkEmpty(sms, res.getString(R.string.sms_can_not_empty))) {
            return
        }

        val pwd = mView.pwd()
        if (AppUtils.checkPwd(pwd, res.getString(R.string.pwd_min_lenth))) {
            return
        }
        val confirm = mView.confirmPwd()
        if (AppUtils.checkEquals(confirm, pwd, res.getString(R.string.confirm_pwd_is_error))) {
            return
        }

        val school = mView.school()
        if (AppUtils.checkEmpty(school, res.getString(R.string.school_input_empty))) {
            return
        }

        val subject = mView.specialty()
        if (AppUtils.checkEmpty(subject, res.getString(R.string.major_input_empty))) {
            return
        }

        val grade = mView.grade()
        if (AppUtils.checkEmpty(grade, res.getString(R.string.grade_input_empty))) {
            return
        }

        val recommend = mView.recommend()

        // username is always sent empty; the phone number goes separately as mobile.
        params["username"] = ""
        params["mobile"] = phone
        params["password"] = pwd
        params["school"] = school
        params["major"] = subject
        params["grade"] = grade
        params["smsCode"] = sms
        params["inviteCode"] = recommend

        mModel.register(params)

    }

    /**
     * Needs both a valid phone number and a non-empty captcha answer, and the request is tagged
     * with type register.
     */
    fun sendSms() {
        val phone = mView.phone()
        val res = mView.mAtc().resources
        if (AppUtils.checkPhone(phone, res.getString(R.string.mobile_is_error))) {
            return
        }

        val graphCode = mView.graphCode()
        if (AppUtils.checkEmpty(graphCode, "图形验证码不能为空")) {
            return
        }

        val params = HashMap<String, String>()
        params["type"] = "register"
        params["graphCode"] = graphCode

        systemModel.sendSms(phone, params)
    }

}
