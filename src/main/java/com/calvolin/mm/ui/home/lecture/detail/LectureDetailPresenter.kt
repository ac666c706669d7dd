/*
 * Connects the lecture detail view to LectureModel. Its init observes the lecture, like and
 * collect results with the view's activity as lifecycle owner, so the view must already supply
 * mAtc() when the presenter is built. Each request sends the view's lectureId together with the
 * lecture type. Loaded lectures go back through render, and collect results show a toast.
 */
package com.calvolin.mm.ui.home.lecture.detail

import androidx.lifecycle.Observer
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.ui.home.model.LectureModel
import com.calvolin.mm.utils.ShareUtils
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.LectureVo

class LectureDetailPresenter(val mView: LectureDetailView) : BasePresenter() {
    private val mModel = createModel(LectureModel::class.java)
    init {
        mModel.lecture.observe(mView.mAtc(), Observer {
            mView.render(it)
        })
        mModel.likeResult.observe(mView.mAtc(), Observer {

        })
        mModel.collectResult.observe(mView.mAtc(), Observer {
            if (it) {
                ToastHelper.toast("收藏成功")
            } else {
                ToastHelper.toast("已取消收藏")
            }
        })
    }
    fun detail() {
        val id = mView.lectureId()
        mModel.lectures(id)
    }
    fun like(liked: Boolean) {
        val map = HashMap<String, Any>()
        map["id"] = mView.lectureId()
        map["type"] = NewsType.Lecture.type
        // liked is the state before the tap, so true means undo the like.
        if (liked) {
            mModel.rmLike(map)
        } else {
            mModel.like(map)
        }
    }
    fun collect(collect: Boolean) {
        val map = HashMap<String, Any>()
        map["id"] = mView.lectureId()
        map["type"] = NewsType.Lecture.type
        // collect is the wanted state: true adds the favourite and false removes it.
        if (collect) {
            mModel.collect(map)
        } else {
            mModel.removeCollect(map)
        }
    }
    fun share(data: LectureVo) {
        // If any field the share needs is null, the exception is caught here and only logged, so
        // no share happens.
        try {
            ShareUtils.doShare(
                mView.mAtc(),
                false,
                data.title!!,
                data.title!!,
                data.cover!!,
                AppKeys.H5HOST + "/lecture/page/" + data.id,
                data.id!!,
                NewsType.Lecture.type,
                data.ctime!!,
                data.viscount
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
