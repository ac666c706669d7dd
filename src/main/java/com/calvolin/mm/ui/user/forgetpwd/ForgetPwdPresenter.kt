/*
 * Backs the forgot-password screen by reading phone, picture code, SMS code and new password from
 * ForgetPwdView. It requests picture and SMS codes through SystemModel and submits the reset
 * through UserModel. The init block subscribes the view to the three results, so smsSuccess,
 * renderGraph and updatePwdSuccess run when the models publish, not when the request methods
 * return.
 */
package com.calvolin.mm.ui.user.forgetpwd

import androidx.lifecycle.Observer

import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.ui.user.UserModel
import com.calvolin.mm.utils.AppUtils

class ForgetPwdPresenter(private var mView: ForgetPwdView) : BasePresenter() {
    fun loadData() {
    }

    fun getMView(): ForgetPwdView {
        return mView
    }

    /**
     * Later reads and callbacks go to the new view, since the observers look up mView each time
     * they fire. The observers stay bound to the lifecycle owner of the view given at
     * construction.
     */
    fun setMView(mView: ForgetPwdView) {
        this.mView = mView
    }

    private val mModel = createModel(UserModel::class.java)
    private val systemModel = createModel(SystemModel::class.java)

    init {
        systemModel.smsResult.observe(mView.mAtc(), object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                mView.smsSuccess()
            }
        })
        mModel.forgetPwdResult.observe(mView.mAtc(), object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                mView.updatePwdSuccess()
            }
        })
        systemModel.graphCodeResult.observe(mView.mAtc(), object : Observer<Any> {
            override fun onChanged(t: Any?) {
                mView.renderGraph(t!!.toString())
            }
        })
    }

    fun getGraphCode() {
        val mobile =mView.phone()
        val res = mView.mAtc().resources
        if (AppUtils.checkPhone(mobile, res.getString(R.string.mobile_is_error))) return
        systemModel.graphCode(mobile)
    }

    fun sendSms() {
        val mobile =mView.phone()
        val res = mView.mAtc().resources
        if (AppUtils.checkPhone(mobile, res.getString(R.string.mobile_is_error))) return
        val graphCode = mView.graphCode()
        if (AppUtils.checkEmpty(graphCode, "图形验证码不能为空")) return
        val params = HashMap<String, String>()
        params.put("type", "register")
        params.put("graphCode", graphCode)
        systemModel.sendSms(mobile,params)
    }

    /**
     * Only the password pair is checked here. Mobile and SMS code are sent as typed, and params
     * carry newPwd but not the confirmation.
     */
    fun updatePwd() {
        val mobile = mView.phone()
        val sms = mView.smsCode()
        val pwd = mView.newPwd()
        val pwdConform = mView.conformPwd()
        val res = mView.mAtc().resources
        if (AppUtils.checkEquals(pwd, pwdConform, res.getString(R.string.confirm_pwd_is_error)))
            return
        val params = HashMap<String, String>()
        params.put("mobile", mobile)
        params.put("smsCode", sms)
        params.put("newPwd", pwd)
        mModel.forgetPwd(params)
    }
}
