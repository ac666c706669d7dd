/*
 * Shows a dry item's web page in a WebView and lets the user collect it, share it or scroll back
 * to the top. initView reads the item id from the intent, creates the presenter and loads the
 * page, then loadData asks the presenter for details, which come back through render and set the
 * collect state. Tapping the collect icon sends the opposite of the current state and flips the
 * flag and icon right after the request; the presenter's result observer only shows a toast.
 */
package com.calvolin.mm.ui.home.dry.detail

import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseWeb
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.vo.DryVo

class DryDetailActivity : BaseWeb<DryDetailPresenter>(), DryDetailView {

    private var dryId = 0

    private var isCollect = false

    /**
     * Holds a freshly constructed DryVo until render replaces it, so sharing before details arrive
     * passes that placeholder.
     */
    private var detail = DryVo()

    override fun webView(): WebView {
        return findViewById(R.id.webview)
    }

    override fun layoutRes(): Int {
        return R.layout.activity_dry_detail
    }

    override fun initView() {
        super.initView()
        // A missing extra gives 0, so the page URL becomes /dry/page/0.
        dryId = intent.getIntExtra("id", 0)
        mPresenter = DryDetailPresenter(this)
        findViewById<ImageView>(R.id.collectIcon).setOnClickListener(this)
        findViewById<ImageView>(R.id.shareIcon).setOnClickListener(this)
        findViewById<ImageView>(R.id.goTop).setOnClickListener(this)
        webView().loadUrl(AppKeys.H5HOST + "/dry/page/$dryId")
    }

    override fun loadData() {
        mPresenter.detail()
    }

    override fun dryId() = dryId

    private fun renderCollect() {
        findViewById<ImageView>(R.id.collectIcon).setImageResource(if (isCollect) R.mipmap.collect_light else R.mipmap.collect)
    }

    override fun render(detail: DryVo) {
        this.detail = detail
        isCollect = detail.collected
        renderCollect()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.collectIcon -> {
                // The request asks for the opposite of the current state.
                if (isCollect) {
                    mPresenter.collect(false)
                } else {
                    mPresenter.collect(true)
                }
                // The flag is flipped here rather than in render, so the icon changes before the
                // server answers.
                isCollect = !isCollect
                renderCollect()
            }
            R.id.goTop -> {
                webView().scrollTo(0, 0)
            }
            R.id.shareIcon -> {
                mPresenter.share(detail)
            }
        }
    }
}
