/*
 * Validates a profile form read from FillUserInfoView, sends it through UserModel, and drives SMS
 * and picture-code requests through SystemModel. The init block subscribes the view to three model
 * results. As a result, sms(Boolean), renderGraphCode and fillSuccess run when those results are
 * published, not when fillInfo, getGraphCode or sendSms return. Form values are read from the view
 * at call time.
 */
package com.calvolin.mm.ui.user.fill_info

import androidx.lifecycle.Observer

import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.ui.user.UserModel
import com.calvolin.mm.utils.AppUtils
import com.ralratia.org.mylibrary.comm.PreUtils

class FillUserInfoPresenter(private val mView: FillUserInfoView) : BasePresenter() {
    private val mModel = createModel(UserModel::class.java)
    private val systemModel = createModel(SystemModel::class.java)

    fun getMView(): FillUserInfoView {
        return mView
    }

    /**
     * This must stay below the two createModel properties, because Kotlin runs initializers in
     * source order.
     */
    init {
        // Each subscription passes mView.mAtc() as the lifecycle owner, so callbacks are delivered
        // only while that owner is active and are dropped once it is destroyed.
        systemModel.smsResult.observe(mView.mAtc(), object : Observer<Boolean> {
            override fun onChanged(ok: Boolean?) {
                mView.sms(ok!!)
            }
        })
        mModel.fillInfoResult.observe(mView.mAtc(), object : Observer<String> {
            override fun onChanged(token: String?) {
                // The returned token is stored under AppKeys.userToken before the view is told the
                // fill succeeded.
                PreUtils.saveString(AppKeys.userToken, token)
                mView.fillSuccess()
            }
        })
        systemModel.graphCodeResult.observe(mView.mAtc(), object : Observer<Any> {
            override fun onChanged(graph: Any?) {
                mView.renderGraphCode(graph.toString())
            }
        })
    }

    /**
     * Each AppUtils check gets the message for its failure, and a true result returns early. The
     * first bad field, in the order phone, code, password, confirmation, school, major, grade,
     * stops the request, and later fields are not even read.
     */
    fun fillInfo() {
        val mobile = mView.phone()
        val res = mView.mAtc().resources
        if (AppUtils.checkPhone(mobile, res.getString(R.string.mobile_is_error))) {
            return
        }
        val sms = mView.sms()
        if (AppUtils.checkEmpty(sms, res.getString(R.string.sms_can_not_empty))) return
        val pwd = mView.pwd()
        if (AppUtils.checkPwd(pwd, res.getString(R.string.pwd_min_lenth))) return
        val pwdConform = mView.pwdConform()
        if (AppUtils.checkEquals(pwdConform, pwd, res.getString(R.string.confirm_pwd_is_error)))
            return

        val school = mView.school()
        if (AppUtils.checkEmpty(school, res.getString(R.string.school_input_empty))) return
        val major = mView.major()
        if (AppUtils.checkEmpty(major, res.getString(R.string.major_input_empty))) return
        val grade = mView.grade()
        if (AppUtils.checkEmpty(grade, res.getString(R.string.grade_input_empty))) return
        // recommend and token are sent without any check, so either may be empty.
        val recommend = mView.recommend()
        val params = HashMap<String, String>()
        params.put("token", mView.token())
        params.put("mobile", mobile)
        params.put("smsCode", sms)
        params.put("password", pwd)
        params.put("school", school)
        params.put("major", major)
        params.put("grade", grade)
        params.put("recommend", recommend)
        mModel.fillUserInfo(params)
    }

    /**
     * Requests a picture code for the typed number; the image arrives later through
     * graphCodeResult, not from this call.
     */
    fun getGraphCode() {
        val mobile = mView.phone()
        val res = mView.mAtc().resources
        if (AppUtils.checkPhone(mobile, res.getString(R.string.mobile_is_error))) return
        systemModel.graphCode(mobile)
    }

    fun sendSms() {
        val res = mView.mAtc().resources
        val mobile = mView.phone()
        if (AppUtils.checkPhone(mobile, res.getString(R.string.mobile_is_error))) return

        val graphCode = mView.graphCode()
        if (AppUtils.checkEmpty(graphCode, "图形验证码不能为空")) return
        // Only type and the picture code go into params; the phone number is passed to sendSms
        // separately.
        val params = HashMap<String, String>()
        params.put("type", "register")
        params.put("graphCode", graphCode)
        systemModel.sendSms(mobile, params)
    }
}
