/*
 * Fetches the user tag page through the IUser Retrofit service and publishes it on userTags.
 */
package com.calvolin.mm.ui.user.user_tag

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.UserTagVo

class UserTagModel : BaseModel() {

    fun userTag(){
        val iUser = retrofit.create(API.IUser::class.java)
        iUser.userTag().compose(transformer()).subscribe(object :BaseObserver<ObjectRes<PageVo<UserTagVo>>>(){
            override fun success(data: ObjectRes<PageVo<UserTagVo>>) {
                // postValue hands the page to the main thread, so observers get it whichever
                // thread the subscription finishes on.
                userTags.postValue(data.data)
            }
        })
    }

    val userTags = MutableLiveData<PageVo<UserTagVo>>()
}
