/*
 * Validates input, builds request maps for BindPhoneModel and UserModel, and turns their LiveData
 * updates into view callbacks. The observers are registered in init with the view's activity as
 * lifecycle owner, so they stop delivering once that activity is destroyed. A bind response either
 * sends the user to fill in details or, when the server issues a new token, stores it and
 * refreshes user info.
 */
package com.calvolin.mm.ui.user.bindphone

import androidx.lifecycle.Observer
import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.ui.user.UserModel
import com.calvolin.mm.utils.AppUtils
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.PreUtils

class BindPhonePresenter(var mView: BindPhoneView) : BasePresenter() {

    private val bindPhoneModel: BindPhoneModel = createModel(BindPhoneModel::class.java)
    private val loginModel: UserModel = createModel(UserModel::class.java)

    init {
        loginModel.userInfo.observe(mView.mAtc(), Observer {
            this.mView.success(it)
        })
        bindPhoneModel.smsResult.observe(mView.mAtc(), Observer {
            this.mView.smsSuccess()
        })
        bindPhoneModel.bindPhoneResult.observe(mView.mAtc(), Observer {
            // Any other message is ignored; the second branch expects data to hold the new token
            // and throws if it is null.
            if (it.message == "gotoFillInfo") {
                this.mView.next(true)
            } else if(it.message == "useNewOnLineTokenRelogin"){
                relogin(it.data!!)
            }
        })
    }

    private fun relogin(token: String) {
        // Saves the server's new token first, then requests user info; the observer above passes
        // that result on to mView.success.
        PreUtils.saveString(AppKeys.userToken, token)
        loginModel.userInfo(0)
    }

    fun sendSms(){
        val mobile = mView.phone()
        if(AppUtils.checkPhone(mobile,mView.mAtc().resources.getString(R.string.mobile_is_error)))return
        val inputMap = HashMap<String, Any>()
        inputMap["phone"] = mobile
        // Request signature: md5 of the phone number followed by the shared salt
        val toSign = mobile + "SIGN_SALT_PLACEHOLDER"
        val sign = CommUtils.md5(toSign)
        inputMap["sign"] = sign
        bindPhoneModel.sendSms(mobile, inputMap)
    }

    fun bind() {
        val mobile = mView.phone()
        val smsCode = mView.smsCode()
        val onLineToken = mView.onLineToken()
        if(AppUtils.checkPhone(mobile,mView.mAtc().resources.getString(R.string.mobile_is_error)))return
        val inputMap = HashMap<String, Any>()
        inputMap["phone"] = mobile
        inputMap["verifyCode"] = smsCode
        inputMap["onlineToken"] = onLineToken
        bindPhoneModel.bindPhone(inputMap)
    }

}
