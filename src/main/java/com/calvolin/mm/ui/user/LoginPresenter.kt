/*
 * Turns login input from LoginView into requests on a UserModel: phone and password, a WeChat auth
 * code, or a QQ openId and accessToken. All three paths post into the same loginResult, and the
 * one observer registered in init calls success on the view. Creating the presenter therefore
 * needs mView.mAtc() to be ready as a lifecycle owner.
 */
package com.calvolin.mm.ui.user

import androidx.lifecycle.Observer

import com.calvolin.mm.R
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.QQLoginHelper
import com.calvolin.mm.utils.WXLoginHelper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

class LoginPresenter(var mView:LoginView):BasePresenter(){

    private val loginModel = createModel(UserModel::class.java)

    init {
        // The observer follows the lifecycle of mAtc(), so it stops when the screen is destroyed.
        loginModel.loginResult.observe(mView.mAtc(),Observer<ObjectRes<String>>{
            // code 200612 means the account still has to fill in its info
            mView.success(it.code == 200612,it.data!!)
        })
    }

    fun wechatLogin(){
        WXLoginHelper.loginWX(mView.mAtc(), object: WXLoginHelper.WXLoginListener {
            override fun onLoginSuccess(resp: BaseResp) {
                // Only the code field of the auth response goes into the request.
                val sendAuthResp = resp as SendAuth.Resp
                val map = hashMapOf<String,Any>()
                map["code"] = sendAuthResp.code
                loginModel.loginWechat(map)
            }
        })
    }

    fun qqLogin(){
        QQLoginHelper.loginQQ(mView.mAtc(), object : QQLoginHelper.QQLoginListener {
            override fun onLoginSuccess(openId: String, accessToken: String) {
                val map = hashMapOf<String,Any>()
                map["openId"] = openId
                map["accessToken"] = accessToken
                loginModel.loginQQ(map)
            }
        })
    }

    fun login(){
        val map = HashMap<String,Any>()
        val phone = mView.phone()
        // A true result from checkPhone stops here, so the password is never read and no request
        // is made.
        if (AppUtils.checkPhone(phone,mView.mAtc().resources.getString(R.string.mobile_is_error))){
            return
        }
        val pwd = mView.pwd()
        map["mobile"] = phone
        map["password"] = pwd
        loginModel.login(map)
    }

}
