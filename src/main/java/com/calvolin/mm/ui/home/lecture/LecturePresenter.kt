/*
 * Turns screen requests into LectureModel calls and forwards each observed result to LectureView,
 * with observers registered once in init against mView.mAtc(). Paging state lives here: lectures()
 * stores refresh and resets pageNum, and the lecture observer advances pageNum.
 */
package com.calvolin.mm.ui.home.lecture

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.BannerType
import com.calvolin.mm.constant.SubjectType
import com.calvolin.mm.ui.home.model.LectureModel

class LecturePresenter(private val mView: LectureView) : BasePresenter() {
    private val lectureModel: LectureModel = createModel(LectureModel::class.java)
    private var refresh = false
    private var pageNum = 1
    private var pageSize = 20

    init {
        lectureModel.subjectData.observe(mView.mAtc(), Observer { list ->
            mView.renderTabs(list)
        })

        lectureModel.bannerList.observe(mView.mAtc(), Observer { list ->
            mView.renderBanner(list)
        })

        lectureModel.types.observe(mView.mAtc(), Observer { list ->
            mView.renderCateTabs(list)
        })

        // Pages with null items are ignored. A page is treated as having a next page only when it
        // is exactly full: 20 items gives hasNext true, and 7 gives false.
        lectureModel.lectureList.observe(mView.mAtc(), Observer { page ->
            if (page?.items != null) {
                // The next page number is taken from the returned page, not counted locally.
                pageNum = page.page + 1
                mView.render(refresh, page.items!!.size == pageSize, page.items!!)
            }
        })
    }

    /**
     * 学部
     */
    fun tabs() {
        lectureModel.subject(SubjectType.All.type)
    }


    /**
     * banner
     */
    fun banners() {
        lectureModel.banners(BannerType.Lecture.type)

    }

    fun secondTabs() {
        lectureModel.types()
    }


    fun lectures(refresh: Boolean, cid: Int, typeId: Int) {
        // The observer passes along the flag from the latest call with whichever page arrives
        // next.
        this.refresh = refresh
        if (refresh) {
            pageNum = 1
        }
        val params: HashMap<String, Any> = hashMapOf()
        params["cid"] = cid
        params["typeid"] = typeId
        lectureModel.lectures(pageNum, pageSize, params)
    }

}
