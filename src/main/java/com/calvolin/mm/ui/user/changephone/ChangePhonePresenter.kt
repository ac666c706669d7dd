/*
 * Connects the change-phone view to two models: UserModel for user info and the phone change, and
 * SystemModel for captcha and SMS requests. The constructor subscribes to each model result with
 * the view's mAtc() as owner and forwards it to one view callback. Each public method reads fields
 * through the view, runs AppUtils checks and, if they pass, sends a string map or number to a
 * model.
 */
package com.calvolin.mm.ui.user.changephone

import androidx.lifecycle.Observer

import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.ui.user.UserModel
import com.calvolin.mm.utils.AppUtils

class ChangePhonePresenter(var mView: ChangePhoneView) : BasePresenter() {

    private val mModel = createModel(UserModel::class.java)

    private val systemModel = createModel(SystemModel::class.java)

    /**
     * Subscriptions made here last for the presenter's lifetime, so each instance registers
     * exactly one observer per result.
     */
    init {
        mModel.changePhoneResult.observe(mView.mAtc(), Observer {
            this.mView.updatePhoneSuccess()
        })

        mModel.userInfo.observe(mView.mAtc(), Observer {
            this.mView.render(it)
        })

        systemModel.smsResult.observe(mView.mAtc(), Observer {
            this.mView.smsSuccess()
        })

        systemModel.graphCodeResult.observe(mView.mAtc(), Observer {
            this.mView.renderGraphCode(it.toString())
        })
    }

    /**
     * When checkPhone returns true, the request is dropped and no captcha call is made.
     */
    fun getGraphCode() {
        val mobile = mView.originPhone()
        if (AppUtils.checkPhone(mobile, mView.mAtc().resources.getString(R.string.mobile_is_error))) {
            return
        }

        systemModel.graphCode(mobile)
    }

    fun loadData() {
        mModel.userInfo(0)
    }

    /**
     * Checks run in order: phone number first, then a non-empty captcha; only then is the map with
     * type and graphCode sent with the mobile.
     */
    fun sendSms() {
        val mobile = mView.originPhone()
        if (AppUtils.checkPhone(mobile, mView.mAtc().resources.getString(R.string.mobile_is_error))) {
            return
        }

        val graphCode = mView.graphCode()
        if (AppUtils.checkEmpty(graphCode, "图形验证码不能为空")) return

        val map = HashMap<String, String>()
        map["type"] = "register"
        map["graphCode"] = graphCode
        systemModel.sendSms(mobile, map)
    }

    /**
     * Only the new number is validated and compared with its confirmation, while oldMobile and
     * smsCode go into the map as read.
     */
    fun changePhone() {
        val oldMobile = mView.originPhone()
        val newMobile = mView.newPhone()
        val conformMobile = mView.conformPhone()
        val smsCode = mView.smsCode()

        if (AppUtils.checkPhone(newMobile, mView.mAtc().resources.getString(R.string.mobile_is_error))) {
            return
        }

        if (AppUtils.checkEquals(newMobile, conformMobile, mView.mAtc().resources.getString(R.string.twice_input_phone_defence))) {
            return
        }

        val map = HashMap<String, String>()
        map["oldMobile"] = oldMobile
        map["smsCode"] = smsCode
        map["newMobile"] = newMobile

        mModel.changePhone(map)
    }
}
