package com.calvolin.mm.ui.school.school_content

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.SchoolVo

class SchoolContentModel : BaseModel() {

    var schools = MutableLiveData<PageVo<SchoolVo>>()

    /**
     * The cast is unchecked, so null values such as a missing type id still reach the request.
     */
    fun schools(param: Map<String, Any?>) {
          getRetrofit().create(API.ISchool::class.java)
                .schoolList(param as Map<String, Any>)
                .compose(transformer())
                .subscribe(object:BaseObserver<ObjectRes<PageVo<SchoolVo>>>(){
                    override fun success(data: ObjectRes<PageVo<SchoolVo>>) {
                        // Only a success posts here; postValue may be called from a background
                        // thread, and a failed call leaves the value unchanged.
                        schools.postValue(data.obj)
                    }
                })
    }

    /**
     * Only true is ever posted to these; a failure posts nothing.
     */
    val focusResult = MutableLiveData<Boolean>()

    val cancelFocusResult = MutableLiveData<Boolean>()

    fun focus(param:Map<String,Any>){
        getRetrofit().create(API.ISchool::class.java)
            .focus(param)
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<Any>>(){
                override fun success(data: ObjectRes<Any>) {
                     focusResult.postValue(true)
                }
            })
    }

    fun cancelFocus(id:String){
        getRetrofit().create(API.ISchool::class.java)
            .cancelFocus(id)
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<Any>>(){
                override fun success(data: ObjectRes<Any>) {
                    cancelFocusResult.postValue(true)
                }
            })
    }
}
