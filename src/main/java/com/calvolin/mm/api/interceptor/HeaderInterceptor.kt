/*
 * Adds common request headers to every outgoing request before passing it down the chain: the
 * device model, the OS release, a fixed platform and version, the app channel, and the stored user
 * token.
 */
package com.calvolin.mm.api.interceptor

import android.os.Build
import com.calvolin.mm.App
import com.calvolin.mm.constant.AppKeys
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.PreUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 添加公共参数
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any same-named header copied from the original request, so these
        // values override ones the caller set; the URL is rebuilt from its own string unchanged.
        val request = chain.request()
        //老的url
        val oldUrl = request.url.toString()
        //添加新的参数
        val builder = request.newBuilder()
            .headers(request.headers)
            .header("model", Build.MODEL)
            .header("osv", Build.VERSION.RELEASE)
            .header("platform", "android")
            .header("version", "3.1.6")
            .header("channel", CommUtils.getChannelName(App.instance()))
            .header("token", PreUtils.getString(AppKeys.userToken, ""))//有登录，带token，没登录，空字符串
        //新的url
        return chain.proceed(builder.url(oldUrl).build())
    }


}
