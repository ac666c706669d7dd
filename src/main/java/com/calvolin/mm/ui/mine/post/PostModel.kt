/*
 * Backs the screen listing the user's own forum posts: minePost loads a page into tribuneData and
 * delPost removes a post and reports through delResult. Both calls use the forum API and pass the
 * caller's map through unchanged.
 */
package com.calvolin.mm.ui.mine.post

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.TribuneVo

class PostModel :BaseModel(){
    var tribuneData = MutableLiveData<PageVo<TribuneVo>>()
    var delResult = MutableLiveData<Boolean>()
    fun minePost(param:Map<String,Any>){
        retrofit.create(API.ITribune::class.java).minePostList(param)
            .compose(transformer()).subscribe(object : BaseObserver<ObjectRes<PageVo<TribuneVo>>>() {
                override fun success(data: ObjectRes<PageVo<TribuneVo>>) {
                    tribuneData.postValue(data.obj)
                }
            })
    }
    /**
     * Only the success callback writes delResult, and it always writes true without reading the
     * response, so observers never see false from this method.
     */
    fun delPost(param:Map<String,Any>){
        retrofit.create(API.ITribune::class.java).delPost(param)
            .compose(transformer()).subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    delResult.postValue(true)
                }
            })
    }
}
