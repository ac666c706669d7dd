/*
 * Wraps the user login endpoints and publishes results through two LiveData fields that screens
 * observe. Phone login and relogin deliver a UserInfoEntity to userInfo, while the WeChat and QQ
 * calls deliver the whole String response to threeLogin. Each call builds the IUser service from
 * retrofit, applies transformer(), and posts a value only when success runs.
 */
package com.calvolin.mm.ui.user

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.database.entity.UserInfoEntity

class LoginModel : BaseModel() {

    /**
     * Receives only the obj payload, so observers see the user but not the response message;
     * postValue lets success run off the main thread.
     */
    var userInfo = MutableLiveData<UserInfoEntity>()

    var threeLogin = MutableLiveData<ObjectRes<String>>()

    fun login(param: HashMap<String, Any>) {
        val create = retrofit.create(API.IUser::class.java)
        create.loginPhone(param)
            .compose(transformer())
            .subscribe(object :
                BaseObserver<ObjectRes<UserInfoEntity>>() {
                override fun success(data: ObjectRes<UserInfoEntity>) {
                    userInfo.postValue(data.obj)
                }
            })
    }

    fun relogin(param: HashMap<String, Any>) {
        val create = retrofit.create(API.IUser::class.java)
        create.relogin(param)
            .compose(transformer())
            .subscribe(object :
                BaseObserver<ObjectRes<UserInfoEntity>>() {
                override fun success(data: ObjectRes<UserInfoEntity>) {
                    userInfo.postValue(data.obj)
                }
            })
    }

    fun loginWechat(param: Any) {
        val create = retrofit.create(API.IUser::class.java)
        create.loginWechat(param)
            .compose(transformer())
            .subscribe(object :
                BaseObserver<ObjectRes<String>>() {
                override fun success(data: ObjectRes<String>) {
                    // Unlike phone login, the entire response is posted, so observers of
                    // threeLogin can read its message and data.
                    threeLogin.postValue(data)
                }
            })
    }

    fun loginQQ(param: Any) {
        val create = retrofit.create(API.IUser::class.java)
        create.loginQQ(param)
            .compose(transformer())
            .subscribe(object :
                BaseObserver<ObjectRes<String>>() {
                override fun success(data: ObjectRes<String>) {
                    threeLogin.postValue(data)
                }
            })
    }

}
