/*
 * Starts a WeChat authorization request and handles its response. loginWX stores the caller's
 * listener, registers the app and sends a SendAuth request with the snsapi_userinfo scope. onResp
 * then maps the response's error code either to a toast or, on ERR_OK, to the stored listener.
 * Because onResp reads the listener that loginWX saved, loginWX must run before it.
 */
package com.calvolin.mm.utils

import android.content.Context
import android.widget.Toast

import com.calvolin.mm.R
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXLoginHelper {
    /**
     * A single field shared by all callers: each loginWX call replaces it, so only the most recent
     * listener hears about a success.
     */
    private var listener: WXLoginListener? = null

    interface WXLoginListener {
        fun onLoginSuccess(resp: BaseResp)
    }

    //微信登录的请求传递
    fun loginWX(context: Context, listener: WXLoginListener) {
        try {
            WXLoginHelper.listener = listener
            val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false)
            api.registerApp("YOUR_WX_APP_ID")
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "login"
            api.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //微信登录回调处理
    fun onResp(context: Context, resp: BaseResp) {
        // Denied, cancelled and any other non-OK code each show a string resource toast; only
        // ERR_OK reaches the listener, and only if one was stored.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                Toast.makeText(
                    context, context.resources.getString(R.string.reject_login), Toast.LENGTH_SHORT
                ).show()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Toast.makeText(
                    context, context.resources.getString(R.string.cancel_login), Toast.LENGTH_SHORT
                ).show()
            }
            BaseResp.ErrCode.ERR_OK -> {
                listener?.onLoginSuccess(resp)
            }
            else -> {
                Toast.makeText(
                    context, context.resources.getString(R.string.login_failed), Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
