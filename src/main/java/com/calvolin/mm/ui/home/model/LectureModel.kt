/*
 * Fetches lecture tabs, one lecture's detail and pages of lecture list items through the Retrofit
 * API.ILecture service, posting each result to its own LiveData field. Each method sends a single
 * request and writes only in its success callback, so the fields are independent and the calls may
 * come in any order.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.LectureVo
import com.calvolin.mm.vo.TabVo

class LectureModel : SystemModel() {

    var types = MutableLiveData<List<TabVo>>()
    var lecture = MutableLiveData<LectureVo>()
    var lectureList = MutableLiveData<PageVo<AdapterItemVo>>()

    fun types() {
        retrofit
            .create(API.ILecture::class.java)
            .types()
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<TabVo>>>() {
                override fun success(data: ObjectRes<PageVo<TabVo>>) {
                    // Only the page's items list is kept, so the paging fields are dropped. A
                    // missing payload posts null.
                    types.postValue(data.data?.items)
                }

            })
    }

    fun lectures(id: Int) {
        retrofit
            .create(API.ILecture::class.java)
            .lectureDetail(id)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<LectureVo>>() {
                override fun success(data: ObjectRes<LectureVo>) {
                    lecture.postValue(data.data)
                }

            })
    }

    /**
     * This overload of lectures(id) is chosen by its arguments and fills lectureList rather than
     * lecture. It passes page, size and the filter map straight to the request.
     */
    fun lectures(page: Int, size: Int, param: HashMap<String, Any>) {
        retrofit
            .create(API.ILecture::class.java)
            .lectureList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    lectureList.postValue(data.data)
                }
            })
    }

}
