/*
 * Receives WeChat Open SDK callbacks: every intent, whether it arrives at creation or on reuse,
 * goes to an IWXAPI that calls back onReq or onResp here. Auth responses are forwarded to
 * WXLoginHelper, and the activity closes after any response.
 */
package com.calvolin.mm.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.calvolin.mm.utils.WXLoginHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "", false)
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates the stored intent so later getIntent calls see this one instead of the launch
        // intent.
        setIntent(intent)
        // api is set only in onCreate, which runs before any onNewIntent.
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Log.e("Alex", "req :" + req.transaction)
    }

    override fun onResp(resp: BaseResp) {
        // Only SendAuth responses are forwarded; other response types just close the screen.
        if (resp is SendAuth.Resp) {
            WXLoginHelper.onResp(this, resp)
            finish()
        } else {
            finish()
        }
    }
}
