/*
 * Wraps the user endpoints of API.IUser. Each call builds the service from retrofit, applies
 * transformer() and subscribes with a BaseObserver. Results leave only through the LiveData
 * fields: each success override posts one value, and screens observe the field that matches their
 * call. Because postValue is used, the callbacks may run off the main thread while observers are
 * still called on it, and several posts made before delivery keep only the latest.
 */
package com.calvolin.mm.ui.user

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.vo.InviteInfoVo

class UserModel : BaseModel() {

    /**
     * Shared by login, loginWechat, loginQQ and register, so an observer cannot tell which of them
     * produced a value.
     */
    var loginResult = MutableLiveData<ObjectRes<String>>()

    var fillInfoResult = MutableLiveData<String>()

    /**
     * This and the other Boolean results only ever receive true, posted on success, so observers
     * treat any emission as completion.
     */
    var updateInfoResult = MutableLiveData<Boolean>()

    var changePhoneResult = MutableLiveData<Boolean>()

    var changePwdResult = MutableLiveData<Boolean>()

    var forgetPwdResult = MutableLiveData<Boolean>()

    var userInfo = MutableLiveData<UserInfoEntity>()

    var inviteInfo = MutableLiveData<InviteInfoVo>()

    var bindInviteResult = MutableLiveData<Boolean>()

    var unregisterResult = MutableLiveData<Boolean>()

    /**
     * The HashMap is passed on as it stands, with keys chosen by the caller, such as mobile and
     * password from LoginPresenter.
     */
    fun login(param: HashMap<String,Any>){
        retrofit.create(API.IUser::class.java).login(param).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<String>>(){
            override fun success(data: ObjectRes<String>) {
                loginResult.postValue(data)
            }
        })
    }

    fun loginWechat(param: Any){
        retrofit.create(API.IUser::class.java).loginWx(param).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<String>>(){
            override fun success(data: ObjectRes<String>) {
                loginResult.postValue(data)
            }
        })
    }

    fun loginQQ(param: Any){
        retrofit.create(API.IUser::class.java).loginQQ(param).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<String>>(){
            override fun success(data: ObjectRes<String>) {
                loginResult.postValue(data)
            }
        })
    }

    /**
     * A registration reply goes into loginResult, the same field the login calls use, rather than
     * into a field of its own.
     */
    fun register(param: Map<String,Any>){
        retrofit.create(API.IUser::class.java).register(param).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<String>>() {
            override fun success(data: ObjectRes<String>) {
                loginResult.postValue(data)
            }
        })
    }

    fun fillUserInfo(param: Map<String,Any>){
        retrofit.create(API.IUser::class.java).fillInfo(param).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<String>>(){
            override fun success(data: ObjectRes<String>) {
                // Only the payload string is kept and the code of the reply is dropped, unlike
                // loginResult, which keeps the whole ObjectRes.
                fillInfoResult.postValue(data.data)
            }
        })
    }

    fun updateInfo(param: Map<String,Any>){
        retrofit.create(API.IUser::class.java).updateUserInfo(param).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<Any>>() {
            override fun success(data: ObjectRes<Any>) {
                updateInfoResult.postValue(true)
            }
        })
    }

    fun changePhone(param: Map<String,Any>){
        retrofit.create(API.IUser::class.java).changeMobile(param).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<Any>>() {
            override fun success(data: ObjectRes<Any>) {
                changePhoneResult.postValue(true)
            }
        })
    }

    fun changePwd(param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java).changePwd(param).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<Any>>() {
            override fun success(data: ObjectRes<Any>) {
                changePwdResult.postValue(true)
            }
        })
    }

    fun forgetPwd(param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java).forgetPwd(param).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<Any>>() {
            override fun success(data: ObjectRes<Any>) {
                forgetPwdResult.postValue(true)
            }
        })
    }

    /**
     * The uid goes straight to the service call, and the entity from the reply, not the wrapper,
     * is posted.
     */
    fun userInfo(uid:Int){
        retrofit.create(API.IUser::class.java).userInfo(uid).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<UserInfoEntity>>(){
            override fun success(data: ObjectRes<UserInfoEntity>) {
                userInfo.postValue(data.data)
            }
        })
    }

    fun inviteInfo(){
        retrofit.create(API.IUser::class.java).inviteInfo().compose(transformer()).subscribe(object : BaseObserver<ObjectRes<InviteInfoVo>>(){
            override fun success(data: ObjectRes<InviteInfoVo>) {
                inviteInfo.postValue(data.data)
            }
        })
    }

    /**
     * Only the success callback posts, so a failed bind leaves bindInviteResult unchanged.
     */
    fun bindInvite(code:String){
        retrofit.create(API.IUser::class.java).bindInvite(code).compose(transformer()).subscribe(object : BaseObserver<ObjectRes<Any>>(){
            override fun success(data: ObjectRes<Any>) {
                bindInviteResult.postValue(true)
            }
        })
    }

    /**
     * Posts true once the unregister request succeeds, and the reply body is ignored.
     */
    fun unregister(){
        retrofit.create(API.IUser::class.java).unregister().compose(transformer()).subscribe(object : BaseObserver<ObjectRes<Any>>(){
            override fun success(data: ObjectRes<Any>) {
                unregisterResult.postValue(true)
            }
        })
    }

}
