/*
 * Shows one content page as a title plus HTML-rendered text. initView builds the presenter and
 * reads the page id from the intent, loadData asks the presenter to fetch it, and render fills
 * both text views once the model's data arrives.
 */
package com.calvolin.mm.ui.user.scheme

import android.text.Html
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.vo.SchemeVo

//当做富文本使用
class TextWebActivity : BaseBackAc<TextWebPresenter>(), TextWebView {

    private var pageId = 1

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun initView() {
        super.initView()
        mPresenter = TextWebPresenter(this)
        // Falls back to page 1 when the intent carries no pageId extra.
        pageId = intent.getIntExtra("pageId", 1)
    }

    override fun pageId(): Int {
        return pageId
    }

    override fun render(scheme: SchemeVo) {
        val pageTitle = findViewById<AppCompatTextView>(R.id.pageTitle)
        pageTitle.text = scheme.pageContentName
        val content = findViewById<TextView>(R.id.content)
        content.text = Html.fromHtml(scheme.content)
    }

    override fun layoutRes(): Int = R.layout.activity_scheme

}
