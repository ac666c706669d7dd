/*
 * Wraps Weibo SDK login: init registers app credentials with the SDK, then ssoClient or ssoAll
 * binds a new SsoHandler to an activity and starts authorization. The activity must forward its
 * result to authCallback, which hands it to the stored handler.
 */
package com.calvolin.mm.utils

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.sso.SsoHandler

object SinaLoginHelper {
    /**
     * Shared by all methods; each login call replaces it, so only the latest handler receives
     * callbacks.
     */
    private var mSsoHandler: SsoHandler? = null
    fun init(context: Context) {
        //sdk初始化
        val mAuthInfo = AuthInfo(
            context,
            "YOUR_WEIBO_APP_KEY",
            "http://sns.whalecloud.com",
            ""
        )
        WbSdk.install(context, mAuthInfo)
    }

    /**
     * @param mActivity
     * @param authListener 授权回调
     */
    //只验证sso授权
    fun ssoClient(mActivity: AppCompatActivity, authListener: WbAuthListener) {
        mSsoHandler = SsoHandler(mActivity)
        if (mSsoHandler != null) {
            mSsoHandler!!.authorizeClientSso(authListener)
        }
    }

    //可验证所有授权方式
    fun ssoAll(mActivity: AppCompatActivity, authListener: WbAuthListener) {
        mSsoHandler = SsoHandler(mActivity)
        if (mSsoHandler != null) {
            mSsoHandler!!.authorize(authListener)
        }
    }

    /**
     * 接收sso回调，必须要添加
     * @param requestCode
     * @param resultCode
     * @param data
     */
    fun authCallback(requestCode: Int, resultCode: Int, data: Intent) {
        // Stays null until a login method runs, so earlier results are ignored.
        if (mSsoHandler != null) {
            mSsoHandler!!.authorizeCallBack(requestCode, resultCode, data)
        }
    }
}
