/*
 * Bridges DetailActivity and the data models. Its init subscribes to model LiveData, with the
 * activity as lifecycle owner, and passes each result to a DetailView callback. Its public methods
 * build request parameter maps and start model calls, and the results come back through those
 * subscriptions rather than as return values.
 */
package com.calvolin.mm.ui.home.news.detail

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.ui.home.model.NewsModel
import com.calvolin.mm.ui.home.model.NewsRecommendModel
import com.calvolin.mm.ui.school.SchoolModel
import com.calvolin.mm.ui.tribune.TribuneModel
import com.calvolin.mm.utils.ShareUtils
import com.calvolin.mm.vo.NewsVo
import com.ralratia.org.mylibrary.comm.Logger

class DetailPresenter(val mView: DetailView) : BasePresenter() {

    private val newsModel: NewsModel = createModel(NewsModel::class.java)
    private val tribuneModel: TribuneModel = createModel(TribuneModel::class.java)
    private val recommendModel: NewsRecommendModel = createModel(NewsRecommendModel::class.java)
    private val mSchoolModel: SchoolModel = createModel(SchoolModel::class.java)

    init {
        newsModel.newsDetail.observe(mView.mAtc(), Observer { vo: NewsVo -> mView.render(vo) })
        // A page with null items is ignored, and the group stays as it was.
        recommendModel.recommendData.observe(mView.mAtc(), Observer { page ->
            if (page.items != null)
                mView.renderRecommendNews(page.items!!.toMutableList())
        })
        tribuneModel.tribuneList.observe(mView.mAtc(), Observer { page ->
            if (page.items != null)
                mView.renderRecommendTribune(page.items!!.toMutableList())
        })
        //关注结果回调
        mSchoolModel.focusResult.observe(mView.mAtc(), Observer { mView.focusSuccess() })
        // Collect and uncollect results share one observer, which picks the toast from the
        // boolean.
        newsModel.collectResult.observe(mView.mAtc(), CollectResultObserver)
    }

    fun detail() {
        newsModel.news(mView.newsId())
    }

    /**
     * 关注/取消关注
     */
    fun focus(cancel: Boolean, sourceId: Int) {
        val map = HashMap<String, Any>()
        map["id"] = sourceId
        // cancel true sends type 1 and false sends type 0, and the outcome arrives through the
        // focusResult subscription in init.
        map["type"] = if (cancel) 1 else 0
        mSchoolModel.focus(map)
    }

    fun recommendNews() {
        val newsId = mView.newsId()
        val map = HashMap<String, Any>()
        map["newsType"] = NewsType.News.type
        recommendModel.recommendNews(newsId, map)
    }

    fun recommendTribune() {
        val map = HashMap<String, Any>()
        map["cid"] = 0
        map["newsId"] = mView.newsId()
        map["newsType"] = NewsType.News.type
        tribuneModel.tribuneList(1, 3, map)
    }


    fun addCalendar(newsId: Int) {
        val map = HashMap<String, Any>()
        map["nid"] = newsId
        newsModel.addCalendar(map)
    }

    fun collect(collect: Boolean) {
        val map = HashMap<String, Any>()
        map["id"] = mView.newsId()
        map["type"] = NewsType.News.type
        if (collect) {
            newsModel.collect(map)
        } else {
            newsModel.removeCollect(map)
        }
    }

    fun share(data: NewsVo) {
        try {
            val url = "${AppKeys.H5HOST}/news/page/${data.id}"
            // A null title, cover, id or ctime throws at !!, the exception is caught and logged,
            // and nothing is shared.
            ShareUtils.doShare(mView.mAtc(), true, data.title!!, data.title!!, data.cover!!, url,
                    data.id!!, NewsType.News.type, data.ctime!!, data.viscount)
        } catch (e: Exception) {
            Logger.error(e.message)
        }
    }
}
