/*
 * Shows one experience article, with its HTML body in a WebView and two recommendation groups,
 * related news and related posts, in a RecyclerView below it. initView must run before loadData
 * because it creates the presenter, reads the id extra and seeds the list with two placeholder
 * groups. The render methods later fill those placeholders at fixed positions. The collect button
 * flips the local state at once and asks the presenter to add or remove the article from the
 * collection.
 */
package com.calvolin.mm.ui.home.experience.detail

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseWeb
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.ui.home.news.detail.DetailRecommendAdapter
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.DetailRecommendVo
import com.calvolin.mm.vo.ExperienceVo

import kotlinx.android.synthetic.main.activity_experience_detail.*

import java.nio.charset.StandardCharsets

class ExperienceDetailActivity : BaseWeb<ExperienceDetailPresenter>(), ExperienceDetailView {

    private val mData = mutableListOf<DetailRecommendVo>()
    private val mAdapter by lazy { DetailRecommendAdapter(mActivity, mData) }
    /**
     * Stays 0 when the intent has no "id" extra, and that 0 is then sent with every request.
     */
    private var experienceId: Int = 0
    private var newsRecommendItem: DetailRecommendVo? = null
    private var tribuneRecommendItem: DetailRecommendVo? = null
    private var isCollect: Boolean = false
    private var experienceVo: ExperienceVo = ExperienceVo()

    override fun initView() {
        super.initView()
        mPresenter = ExperienceDetailPresenter(this)
        experienceId = intent.getIntExtra("id", 0)
        collectIcon.setOnClickListener(this)
        shareIcon.setOnClickListener(this)
        toTopIv.setOnClickListener(this)
        recycleView.layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        // Order matters: the news group is index 0 and the tribune group index 1, matching the
        // notifyItemChanged positions below.
        newsRecommendItem = DetailRecommendVo().also { mData.add(it) }
        tribuneRecommendItem = DetailRecommendVo().also { mData.add(it) }
        recycleView.adapter = mAdapter
    }

    override fun webView() = webview

    override fun loadData() {
        mPresenter.detail()
        mPresenter.recommendNews()
        mPresenter.recommendTribune()
    }

    override fun experienceId() = experienceId

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.collectIcon -> {
                // The icon changes before any reply arrives; the next render() replaces isCollect
                // with the server's collected flag.
                if (isCollect) mPresenter.collect(false) else mPresenter.collect(true)
                isCollect = !isCollect
                renderCollect()
            }
            R.id.shareIcon -> mPresenter.share(experienceVo)
            R.id.toTopIv -> webView().scrollTo(0, 0)
        }
    }

    private fun renderCollect() {
        collectIcon.setImageResource(if (isCollect) R.mipmap.collect_light else R.mipmap.collect)
    }

    override fun render(experienceVo: ExperienceVo) {
        this.experienceVo = experienceVo
        isCollect = experienceVo.collected
        newsTitleTv.text = experienceVo.title
        renderCollect()
        // Null or empty content leaves the web view as it was, but the title and collect icon are
        // still updated.
        if (!experienceVo.content.isNullOrEmpty()) {
            try {
                webView().loadDataWithBaseURL(
                    AppKeys.H5HOST,
                    getContent(experienceVo.content!!),
                    "text/html",
                    StandardCharsets.UTF_8.name(),
                    AppKeys.aboutUs
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun renderRecommendNews(list: List<AdapterItemVo>) {
        newsRecommendItem?.groupTitle = "相关文章推荐"
        newsRecommendItem?.items = list.toMutableList()
        mAdapter.notifyItemChanged(0)
    }

    override fun renderRecommendTribune(list: List<AdapterItemVo>) {
        // An empty post list leaves the tribune group as a placeholder, while the news group is
        // updated even when empty.
        if (list.isNotEmpty()) {
            tribuneRecommendItem?.groupTitle = "相关发帖"
            tribuneRecommendItem?.items = list.toMutableList()
            mAdapter.notifyItemChanged(1)
        }
    }

    override fun layoutRes() = R.layout.activity_experience_detail

}
