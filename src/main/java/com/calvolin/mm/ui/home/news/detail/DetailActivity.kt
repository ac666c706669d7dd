/*
 * Displays one news item: its HTML body in the WebView, source info with a follow button, a
 * collect icon, a calendar panel and two recommendation groups. initView wires the clicks and
 * seeds the recommendation list. loadData then asks DetailPresenter for the detail, related news
 * and related posts, and the presenter calls back into render, renderRecommendNews and
 * renderRecommendTribune. Follow and collect clicks flip local state first and then ask the
 * presenter to sync with the server. Scrolling slides the calendar panel mostly off-screen, and
 * tapping showCalendar slides it back.
 */
package com.calvolin.mm.ui.home.news.detail

import android.animation.ObjectAnimator
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseWeb
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.DetailRecommendVo
import com.calvolin.mm.vo.NewsVo

import kotlinx.android.synthetic.main.activity_detail.*

import java.nio.charset.StandardCharsets

/**
 * 推荐 - 资讯详情
 */
class DetailActivity : BaseWeb<DetailPresenter>(), DetailView {
    /**
     * Read from the "id" intent extra in initView, or 0 when the extra is absent, and handed to
     * the presenter through newsId().
     */
    private var newsId: Int = 0
    private var detail = NewsVo()
    private var isCollect = false
    private var isCalendar = false

    /**
     * 推荐列表数据
     */
    private var mAdapter: DetailRecommendAdapter? = null
    private val mData = mutableListOf<DetailRecommendVo>()
    private var newsRecommendItem: DetailRecommendVo? = null
    private var tribuneRecommendItem: DetailRecommendVo? = null

    /**
     * 关注相关参数
     * sourceFocus 0无关注权限关注未开放 1已关注状态 2可关注状态
     */
    var sourceId = 0
    /**
     * Flipped between 1 and 2 on click before the request finishes, so focusSuccess reads the new
     * value.
     */
    var sourceFocus = 0

    /**
     * 日历浮层的显示/隐藏动画状态
     */
    @Volatile
    private var isShowing = false
    @Volatile
    private var isHiding = false

    override fun webView(): WebView = webview

    override fun layoutRes(): Int {
        return R.layout.activity_detail
    }

    override fun initView() {
        super.initView()
        mPresenter = DetailPresenter(this)
        newsId = intent.getIntExtra("id", 0)

        collectIcon.setOnClickListener(this)
        shareIcon.setOnClickListener(this)
        calendarLayout.setOnClickListener(this)
        addCalendar.setOnClickListener(this)
        focusTv.setOnClickListener(this)
        showCalendar.setOnClickListener(this)

        configCalendar()

        recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        // The groups go in a fixed order, news at index 0 and posts at index 1, which
        // notifyItemChanged(0) and notifyItemChanged(1) rely on. Both start empty and are filled
        // in place later.
        newsRecommendItem = DetailRecommendVo()
        mData.add(newsRecommendItem!!)
        tribuneRecommendItem = DetailRecommendVo()
        mData.add(tribuneRecommendItem!!)
        mAdapter = DetailRecommendAdapter(mActivity, mData)
        recycleView.adapter = mAdapter
    }

    private fun configCalendar() {
        // This fires on every scroll step, but the isHiding guard lets only the first step start
        // an animation until showCalendar resets the flag.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            hideCalendar()
        })
    }

    @Synchronized
    private fun showCalendar() {
        // A repeat tap while the panel is shown does nothing, and clearing isHiding lets the next
        // scroll hide the panel again.
        if (isShowing) return
        isShowing = true
        isHiding = false
        // Slides translationX from where hiding left it back to 0, the layout's resting position.
        val animator = ObjectAnimator.ofFloat(calendarLayout, "translationX", calendarLayout.translationX, 0f)
        animator.duration = 200
        animator.start()
    }

    @Synchronized
    private fun hideCalendar() {
        if (isHiding) return
        isHiding = true
        isShowing = false
        // Leaves 30% of the panel on screen; for example, a width of 200 px gives a translationX
        // of 140.
        val translationX = calendarLayout.width * 0.7f
        val animator = ObjectAnimator.ofFloat(calendarLayout, "translationX", 0f, translationX)
        animator.duration = 200
        animator.start()
    }

    override fun newsId(): Int {
        return newsId
    }

    override fun loadData() {
        mPresenter.detail()
        mPresenter.recommendNews()
        mPresenter.recommendTribune()
    }

    override fun render(newsVo: NewsVo) {
        detail = newsVo
        isCollect = newsVo.collected
        isCalendar = !newsVo.canAddCalendar
        // The panel is hidden when the item already has a calendar entry or can't be added, and
        // shown otherwise.
        calendarLayout.visibility = if (newsVo.calendar || !newsVo.canAddCalendar) View.GONE else View.VISIBLE
        renderCollect()
        renderFocus()
        newsTitle.text = detail.title

        val content = newsVo.content
        if (!content.isNullOrEmpty()) {
            try {
                // Any exception while building or loading the HTML is printed, and the web view is
                // left unloaded.
                val htmlContent = getContent(newsVo.content!!)
                webView().loadDataWithBaseURL(AppKeys.H5HOST, htmlContent, "text/html", StandardCharsets.UTF_8.name(), AppKeys.aboutUs)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun renderRecommendNews(list: List<AdapterItemVo>) {
        newsRecommendItem?.groupTitle = "相关文章推荐"
        newsRecommendItem?.items = list.toMutableList()
        // Unlike the posts group, this group is updated even when the list is empty.
        mAdapter?.notifyItemChanged(0)
    }

    override fun renderRecommendTribune(list: List<AdapterItemVo>) {
        // An empty list leaves the posts group with no title and no items.
        if (list.isNotEmpty()) {
            tribuneRecommendItem?.groupTitle = "相关发帖"
            tribuneRecommendItem?.items = list.toMutableList()
            mAdapter?.notifyItemChanged(1)
        }
    }

    private fun renderFocus() {
        //解析关注相关内容
        val source = detail.source
        if (!source.isNullOrEmpty()) {
            // The id is the text after the first underscore, so "a_15" gives sourceId 15. With no
            // underscore, sourceId keeps its previous value.
            val split = source.split("_")
            if (split.size > 1) sourceId = split[1].toInt()
        }
        sourceFocus = detail.focusSource
        renderFocusTv()

        val sourceCover = detail.sourceCover
        if (!sourceCover.isNullOrEmpty()) AppUtils.loadCircleImg(mActivity, sourceIcon, sourceCover)

        val sourceName = detail.sourceName
        if (!sourceName.isNullOrEmpty()) sourceNameTv.text = sourceName

        val ctime = detail.ctime
        if (!ctime.isNullOrEmpty()) timeTv.text = detail.ctime
    }

    private fun renderFocusTv() {
        // Any value other than 0, 1 or 2 leaves focusTv as it was.
        when (sourceFocus) {
            0 -> {
                focusTv.visibility = View.INVISIBLE
                focusTv.isClickable = false
            }
            1 -> {
                focusTv.visibility = View.VISIBLE
                focusTv.isClickable = true
                focusTv.text = resources.getString(R.string.have_focus)
                focusTv.setBackgroundResource(R.drawable.app_stoke_25)
                focusTv.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent))
            }
            2 -> {
                focusTv.visibility = View.VISIBLE
                focusTv.isClickable = true
                focusTv.text = resources.getString(R.string.focus)
                focusTv.setBackgroundResource(R.drawable.app_shape_25)
                focusTv.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite))
            }
        }
    }

    private fun renderCollect() {
        collectIcon.setImageResource(if (isCollect) R.mipmap.collect_light else R.mipmap.collect)
    }

    override fun focusSuccess() {
        renderFocusTv()
        // onClick has already flipped sourceFocus, so a value of 1 here means the request followed
        // the source.
        val msg = if (sourceFocus == 1) "关注成功" else "取消关注成功"
        ToastHelper.toast(msg)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // State 1 (followed) becomes 2 and sends a cancel request, and any other state becomes
            // 1 and sends a follow request. The button is redrawn only later, in focusSuccess.
            R.id.focusTv -> if (sourceFocus == 1) {
                sourceFocus = 2
                mPresenter.focus(true, sourceId)
            } else {
                sourceFocus = 1
                mPresenter.focus(false, sourceId)
            }

            R.id.collectIcon -> {
                if (isCollect) {
                    mPresenter.collect(false)
                } else {
                    mPresenter.collect(true)
                }
                // The icon flips at once, before the server answers; the toast arrives later
                // through CollectResultObserver.
                isCollect= !isCollect
                renderCollect()
            }

            R.id.shareIcon -> mPresenter.share(detail)

            R.id.showCalendar -> showCalendar()

            R.id.addCalendar -> {
                // The panel is hidden at once, without waiting for the request's result.
                mPresenter.addCalendar(newsId)
                calendarLayout.visibility = View.GONE
            }
        }
    }
}
