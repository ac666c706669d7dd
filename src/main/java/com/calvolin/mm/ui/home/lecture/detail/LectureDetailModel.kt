/*
 * Backs a lecture detail view: detail() loads one LectureVo into lectureVo, while collect, like
 * and cancelLike send actions for a lecture id. Every method creates an API.ILecture proxy,
 * applies transformer() and subscribes with a BaseObserver. The action replies are ignored, so
 * lectureVo changes only when detail runs again.
 */
package com.calvolin.mm.ui.home.lecture.detail

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.vo.lecture.LectureVo

class LectureDetailModel : SystemModel() {

    /**
     * Set only from detail's success callback via postValue, so the write may come from a
     * background thread and is delivered on the main thread.
     */
    var lectureVo = MutableLiveData<LectureVo>()

    fun detail(lectureId: Int) {
        retrofit.create(API.ILecture::class.java)
            .lectureDetail(lectureId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<LectureVo>>() {
                override fun success(data: ObjectRes<LectureVo>) {
                    lectureVo.postValue(data.obj)
                }
            })
    }

    fun collect(lectureId: Int) {
        retrofit.create(API.ILecture::class.java)
            .collect(lectureId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {

                }
            })
    }

    /**
     * like and cancelLike are separate requests, and nothing here tracks whether the lecture is
     * already liked, so the caller picks which one to send.
     */
    fun like(lectureId: Int) {
        retrofit.create(API.ILecture::class.java)
            .like(lectureId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {

                }
            })
    }

    fun cancelLike(lectureId: Int) {
        retrofit.create(API.ILecture::class.java)
            .cancelLike(lectureId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {

                }
            })
    }
}
