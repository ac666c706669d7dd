/*
 * Wraps several API calls made on the retrofit instance from BaseModel and reports their outcomes
 * through LiveData fields that observers read. Each asynchronous method creates its service,
 * applies transformer() and subscribes a BaseObserver whose success posts to one field. Only
 * sendSms also overrides failure. like and rmLike share likeResult, posting true and false
 * respectively, so observers see the most recent like state. get is different: it runs
 * synchronously and returns the body directly.
 */
package com.calvolin.mm.ui

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.ApiErrorModel
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel

import java.io.IOException

open class SystemModel : BaseModel() {
    var smsResult = MutableLiveData<Boolean>()
    var graphCodeResult = MutableLiveData<Any>()
    var likeResult = MutableLiveData<Boolean>()
    var rewardResult = MutableLiveData<Boolean>()

    fun sendSms(mobile: String, param: Map<String, Any>) {
        retrofit.create(API.ISystem::class.java)
            .sendSmsV1(mobile, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    smsResult.postValue(true)
                }

                override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
                    // Keeps BaseObserver's own failure handling, then posts false so that
                    // smsResult observers learn the request failed. The other methods post nothing
                    // on failure.
                    super.failure(statusCode, apiErrorModel)
                    smsResult.postValue(false)
                }
            })
    }

    fun graphCode(mobile: String) {
        retrofit.create(API.ISystem::class.java)
            .graphCode(mobile)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    // Posts only the payload inside ObjectRes, not the wrapper itself.
                    graphCodeResult.postValue(data.data)
                }
            })
    }

    fun like(param: HashMap<String, Any>) {
        retrofit.create(API.ILike::class.java)
            .like(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    likeResult.postValue(true)
                }
            })
    }

    fun rmLike(param: HashMap<String, Any>) {
        retrofit.create(API.ILike::class.java)
            .rmLike(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    likeResult.postValue(false)
                }
            })
    }

    fun reward(param: HashMap<String, Any>) {
        retrofit.create(API.IUser::class.java)
            .reward(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    rewardResult.postValue(true)
                }
            })
    }

    /**
     * execute() blocks the calling thread until the response arrives. Network errors reach the
     * caller as IOException, and a null body throws at the !! operator.
     */
    @Throws(IOException::class)
    fun get(url: String): Any = retrofit.create(API.ISystem::class.java)
        .get(url)
        .execute()
        .body()!!
}
