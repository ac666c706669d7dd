/*
 * Runs the school list and follow requests through the shared retrofit instance and reports the
 * results through LiveData. schools posts each page, converted to SchoolVo, for the presenter to
 * observe. focus and cancelFocus each post true to their own LiveData when their request succeeds.
 */
package com.calvolin.mm.ui.school.school_content

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.SchoolVo

class SchoolContentModel : BaseModel() {

    var schools = MutableLiveData<PageVo<SchoolVo>>()

    fun schools(page: Int, size: Int, param: Map<String, Any?>) {
          // The unchecked cast lets a null cid value pass through unchanged into the request map.
          retrofit.create(API.ISchool::class.java)
                .schoolList(page, size, param as Map<String, Any>)
                .compose(transformer())
                .subscribe(object:BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>(){
                    override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                        // Only a success posts here; postValue may be called from a background
                        // thread, and a failed call leaves the value unchanged.
                        // The list comes as AdapterItemVo rows; each is copied into the SchoolVo this screen shows.
                        schools.postValue(PageVo<SchoolVo>().apply { this.page = data.data!!.page
                            // A row whose id is null throws here, as does a reply with no data.
                            items = data.data!!.items?.map { v -> SchoolVo().apply { universityId = v.id!!; universityNameCn = v.name
                                universityNameEn = v.enname; logoUrl = v.cover; isFocus = v.focused } }?.toMutableList() })
                    }
                })
    }

    /**
     * Posted true on each successful follow; a failure posts nothing.
     */
    val focusResult = MutableLiveData<Boolean>()

    val cancelFocusResult = MutableLiveData<Boolean>()

    /**
     * Sends the given map as it is; the presenter fills it with the id and type 0.
     */
    fun focus(param:Map<String,Any>){
        retrofit.create(API.IFocus::class.java)
            .add(param)
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<Any>>(){
                override fun success(data: ObjectRes<Any>) {
                     focusResult.postValue(true)
                }
            })
    }

    fun cancelFocus(id:String){
        // Unfollow goes to the same add call as follow, told apart only by type 1 instead of 0.
        retrofit.create(API.IFocus::class.java)
            .add(mapOf("id" to id, "type" to 1))
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<Any>>(){
                override fun success(data: ObjectRes<Any>) {
                    cancelFocusResult.postValue(true)
                }
            })
    }
}
