package com.calvolin.mm.base

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Back screens built around a WebView: scripts and DOM storage are on, and links open in the same view.
 */
abstract class BaseWeb<P : BasePresenter> : BaseBackAc<P>() {

    abstract fun webView(): WebView

    override fun initView() {
        super.initView()
        webView().settings.javaScriptEnabled = true
        webView().settings.domStorageEnabled = true
        webView().webViewClient = WebViewClient()
    }

    /**
     * Wraps an article's HTML body in a page whose images fit the screen width.
     */
    fun getContent(content: String): String =
        "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>img{max-width:100%;height:auto}</style></head><body>$content</body></html>"
}
