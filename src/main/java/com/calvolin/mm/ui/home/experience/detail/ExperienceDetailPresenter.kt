/*
 * Loads one experience article, its related news and related tribune posts for the detail view,
 * and handles collecting and sharing it. Every request is keyed by the view's experienceId().
 * Results come back through LiveData observers registered in init against the view's lifecycle
 * owner, and each observer calls the matching render method. Collect results go to
 * CollectResultObserver, which shows a toast.
 */
package com.calvolin.mm.ui.home.experience.detail

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.ui.home.model.ExperienceModel
import com.calvolin.mm.ui.home.model.NewsRecommendModel
import com.calvolin.mm.ui.tribune.TribuneModel
import com.calvolin.mm.utils.ShareUtils
import com.calvolin.mm.vo.ExperienceVo

class ExperienceDetailPresenter(val mView: ExperienceDetailView) : BasePresenter() {

    private val model = createModel(ExperienceModel::class.java)
    private val tribuneModel = createModel(TribuneModel::class.java)

    //推荐新闻
    private val recommendModel = createModel(NewsRecommendModel::class.java)

    init {
        model.experience.observe(mView.mAtc(), Observer { vo -> mView.render(vo) })
        recommendModel.recommendData.observe(
            mView.mAtc(),
            Observer { vo -> if (vo.items != null) mView.renderRecommendNews(vo.items!!.toMutableList()) })
        tribuneModel.tribuneList.observe(
            mView.mAtc(),
            Observer { vo -> if (vo.items != null) mView.renderRecommendTribune(vo.items!!.toMutableList()) })
        model.collectResult.observe(mView.mAtc(), CollectResultObserver)
    }

    fun detail() {
        model.experiences(mView.experienceId())
    }

    fun recommendNews() {
        val newsId = mView.experienceId()
        val map = HashMap<String,Any>().apply {
            // Both recommendation requests send the same newsType, NewsType.Experience.type (2).
            put("newsType",NewsType.Experience.type)
        }
        recommendModel.recommendNews(newsId,map)
    }

    fun recommendTribune() {
        val map = HashMap<String,Any>().apply {
            put("cid",0)
            put("newsId",mView.experienceId())
            put("newsType",NewsType.Experience.type)
        }
        // Asks for page 1 with 3 posts, cid 0, filtered by this article's id and type.
        tribuneModel.tribuneList(1, 3,map)
    }

    /**
     * true adds the article to the collection and false removes it; both calls send the same id
     * and type map.
     */
    fun collect(collect: Boolean) {
        var map = hashMapOf<String, Any>(
            "id" to mView.experienceId(),
            "type" to NewsType.Experience.type
        )
        if (collect)
            model.collect(map)
        else
            model.removeCollect(map)
    }

    fun share(data: ExperienceVo) {
        // If title, cover, id or ctime is null, the !! throws, the catch prints the trace and
        // doShare is never called.
        try {
            val url = "${AppKeys.H5HOST}/experience/page/${data.id}"
            ShareUtils.doShare(
                mView.mAtc(),
                true,
                data.title!!,
                data.title!!,
                data.cover!!,
                url,
                data.id!!,
                NewsType.Experience.type,
                data.ctime!!,
                data.viscount
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
