package com.calvolin.mm.ui.detail

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseWeb
import com.calvolin.mm.vo.NewsVo
import com.ralratia.org.mylibrary.comm.CommUtils

class DetailActivity : BaseWeb<DetailPresenter>(), DetailView {

    private var informationId: Int = 0
    private var isCollect = false
    private var noticeName: String = ""
    private var newsVo = NewsVo()

    override
    fun layoutRes() = R.layout.activity_detail

    override fun webView(): WebView {
        return findViewById(R.id.webview)
    }

    override fun initView() {
        super.initView()

        // Read before the presenter is built, since building it records the visit for this id. A
        // missing id defaults to 0, and that 0 is then sent with every request.
        informationId = intent.getIntExtra("id", 0)
        mPresenter = DetailPresenter(this)
        // A missing extra becomes "null", which never contains the other marker, so the calendar
        // button can still show.
        noticeName = intent.getStringExtra("noticeName").toString()
        findViewById<ImageView>(R.id.collectIcon).setOnClickListener(this)
        findViewById<ImageView>(R.id.shareIcon).setOnClickListener(this)
        findViewById<ImageView>(R.id.addCalendar).setOnClickListener(this)
    }

    override fun loadData() {
        mPresenter.detail()
    }

    override fun informationId(): Int {
        return informationId
    }

    override fun render(newsVo: NewsVo) {
        // Kept for sharing; until the first render it is an empty NewsVo.
        this.newsVo = newsVo
        isCollect = newsVo.collected
        renderCollect()

        findViewById<TextView>(R.id.articleTitle).text = newsVo.title

        // No calendar entry for items already in the calendar or for "other" notices
        if (newsVo.calendar || noticeName.contains("其他")) {
            findViewById<ImageView>(R.id.addCalendar).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.addCalendar).visibility = View.VISIBLE
        }

        // The !! assertion on content throws if the response leaves it null.
        findViewById<TextView>(R.id.endTime).text =
            "截止时间:" + CommUtils.format(newsVo.endTime, "yyyy-MM-dd")

        findViewById<WebView>(R.id.webview).loadDataWithBaseURL(
            null,
            getContent(newsVo.content!!),
            "text/html",
            "UTF-8",
            null
        )
    }

    private fun renderCollect() {
        findViewById<ImageView>(R.id.collectIcon).setImageResource(if (isCollect) R.mipmap.collect_light else R.mipmap.collect)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.collectIcon -> {
                if (isCollect)
                    mPresenter.cancelCollect()
                else
                    mPresenter.collect()

                // The icon flips at once, without waiting for the request to succeed.
                isCollect = !isCollect
                renderCollect()
            }

            R.id.addCalendar -> {
                mPresenter.addCalendar(informationId.toString())
                // Hidden straight after the tap so the same item cannot be added twice from this
                // screen.
                findViewById<ImageView>(R.id.addCalendar).visibility = View.GONE
            }

            R.id.shareIcon ->{
                mPresenter.share(newsVo)
            }
        }
    }
}
