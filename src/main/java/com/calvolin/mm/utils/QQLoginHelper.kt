/*
 * Runs a QQ login through the Tencent SDK and reports the openid and access token to the caller's
 * listener. loginQQ creates the Tencent instance and keeps the IUiListener in a field.
 * onActivityResultData passes the activity result to that same listener, so the host activity must
 * forward its onActivityResult there after calling loginQQ. Each loginQQ call replaces both
 * fields.
 */
package com.calvolin.mm.utils

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.calvolin.mm.R
import com.calvolin.mm.constant.AppKeys
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.ralratia.org.mylibrary.comm.Logger
import org.json.JSONObject

object QQLoginHelper {

    /**
     * This stays null until the first loginQQ call, so a result forwarded before then reaches the
     * SDK with a null listener.
     */
    private var loginListener: IUiListener? = null

    private var mTencent: Tencent? = null

    interface QQLoginListener{
        fun onLoginSuccess(openId: String, accessToken: String)
    }
    fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?){
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
    }

    fun loginQQ(activity: Activity, listener: QQLoginListener) {
        mTencent = Tencent.createInstance(AppKeys.qqKey, activity.application, "com.calvolin.mm.fileprovider")
        Tencent.setIsPermissionGranted(true)
        loginListener = object : IUiListener {
            override fun onComplete(values: Any?) {
                // A null or empty response counts as a failure: it shows a toast and the listener
                // is not called.
                if (values != null && (values as JSONObject).length() != 0) {
                    val accessToken = values.getString("access_token")
                    val openId = values.getString("openid")
                    listener.onLoginSuccess(openId, accessToken)
                } else {
                    Toast.makeText(activity,  activity.resources.getString(R.string.login_failed), Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onError(uiError: UiError) {
                Logger.error("onError login")
                Toast.makeText(activity, activity.resources.getString(R.string.login_failed), Toast.LENGTH_SHORT)
                    .show()
            }

            override fun onCancel() {
                Logger.error("onCancel login")
                Toast.makeText(activity, activity.resources.getString(R.string.cancel_login), Toast.LENGTH_SHORT)
                    .show()
            }

            override fun onWarning(code: Int) {

            }
        }
        // Requests scope "all" and turns off the SDK's download link option.
        mTencent!!.login(activity, loginListener, HashMap<String, Any>().apply {
            put(Constants.KEY_SCOPE, "all")
            put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, false)
        })
    }
}
