/*
 * Web screen: loads the "url" extra when the view is set up and puts each title the page reports
 * into the screen's title view.
 */
package com.calvolin.mm.ui.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.base.BaseWeb

/**
 * Shows the page at the "url" extra; the page's own title becomes the screen title.
 */
class WebActivity : BaseWeb<BasePresenter>() {

    override fun layoutRes(): Int {
        return R.layout.activity_web
    }

    override fun webView(): WebView {
        // Looked up again on each call, so every use gets the view from the current layout.
        return findViewById(R.id.webview)
    }

    override fun initView() {
        super.initView()
        webView().webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                findViewById<AppCompatTextView>(R.id.pageTitle).text = title
            }
        }
        // A missing extra loads an empty string.
        webView().loadUrl(intent.getStringExtra("url") ?: "")
    }

    /**
     * Nothing to load here, since initView already started the page load.
     */
    override fun loadData() {
    }
}
