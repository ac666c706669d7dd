/*
 * Loads a page of comment replies from the user API with the given parameters and posts it to
 * mData, typed as a page of forum posts.
 */
package com.calvolin.mm.ui.mine.reply

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.TribuneVo

class ReplyModel :BaseModel(){
    var mData = MutableLiveData<PageVo<TribuneVo>>()
    fun load(param:Map<String,Any>){
        retrofit.create(API.IUser::class.java).replyComment(param).compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<TribuneVo>>>() {
                override fun success(data: ObjectRes<PageVo<TribuneVo>>) {
                    mData.postValue(data.obj)
                }
            })
    }
}
