/*
 * Base RxJava observer for API calls that routes each result to the abstract success() or the
 * overridable failure(). Subscribing locks the loading animation, and completion or error unlocks
 * it. onNext dispatches on the response's code field. onError turns HTTP statuses and common
 * network exceptions into ApiErrorModel values built from ApiErrorType, and hands them to
 * failure() with a status code.
 */
package com.calvolin.mm.api.res

import android.util.Log
import com.calvolin.mm.App
import com.calvolin.mm.api.BaseRes
import com.calvolin.mm.dialog.LoadingAnimation
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.utils.ToastHelper
import com.google.gson.Gson
import com.ralratia.org.mylibrary.comm.Logger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class BaseObserver<T : BaseRes> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        LoadingAnimation.lock()
    }

    abstract fun success(data: T)
    /**
     * The default does nothing, so subclasses that ignore errors need not override it.
     */
    open fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {}

    override fun onNext(t: T) {
        Logger.error("---onNext---" + Gson().toJson(t))
        /**
         * 在onNext里处理一些业务
         */
        try {
            // Code 200612 both passes to success() and falls in the 200600..200800 range below, so
            // its message is also toasted; 200000 only reaches success().
            if (t.code == 200000 || t.code == 200612) {
                success(t)
            }
            if(t.code in 200600..200800){
                // A null message shows no toast. Any exception from success() lands in the catch,
                // which reports it through failure().
                t.message?.let { ToastHelper.toast(it) }
            }
            // 200603 is inside the toast range, so its message shows before logout and the jump
            // home.
            if(t.code == 200603){
                //toke已经失灵了，直接退出登录
                AppUtils.logout()
                Jumper.home()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // failure() gets the response's own code paired with the generic unexpected-error
            // model, not the exception's details.
            failure(t.code, ApiErrorType.UNEXPECTED_ERROR.getApiErrorModel(App.instance()))
        }
    }

    override fun onError(e: Throwable) {
        LoadingAnimation.unlock()
        Log.e("HTTP", "--onError----" + e.message)
        if (e is HttpException) {
            val apiErrorModel: ApiErrorModel
            // Only statuses equal to the INTERNAL_SERVER_ERROR, BAD_GATEWAY or NOT_FOUND type
            // codes get canned models; any other status tries the server's error body.
            if (e.code() == ApiErrorType.INTERNAL_SERVER_ERROR.code) {
                apiErrorModel = ApiErrorType.INTERNAL_SERVER_ERROR.getApiErrorModel(App.instance())
            }else if(e.code() == ApiErrorType.BAD_GATEWAY.code){
                apiErrorModel = ApiErrorType.BAD_GATEWAY.getApiErrorModel(App.instance())
            }else if(e.code() == ApiErrorType.NOT_FOUND.code){
                apiErrorModel = ApiErrorType.NOT_FOUND.getApiErrorModel(App.instance())
            } else {
                apiErrorModel = otherError(e)
            }
            // This branch passes the raw HTTP status, while the non-HTTP branch passes the chosen
            // ApiErrorType's own code.
            failure(e.code(), apiErrorModel)
        } else {
            /*其他任何异常都经过这个接口*/
            val apiErrorType: ApiErrorType
            // An unresolved host and a refused connection both count as no network connection.
            apiErrorType = if (e is UnknownHostException){
                ApiErrorType.NETWORK_NOT_CONNECT
            }else if(e is ConnectException){
                ApiErrorType.NETWORK_NOT_CONNECT
            }else if(e is SocketTimeoutException){
                ApiErrorType.CONNECTION_TIMEOUT
            }else{
                ApiErrorType.UNEXPECTED_ERROR
            }
            val appErrorEntity = apiErrorType.getApiErrorModel(App.instance())
            failure(apiErrorType.code, appErrorEntity)
        }
    }

    override fun onComplete() {
        LoadingAnimation.unlock()
    }

    /**
     * An empty, missing or non-JSON error body gives the unexpected-error model.
     */
    private fun otherError(e: HttpException): ApiErrorModel {
        return try {
            Gson().fromJson(e.response()!!.errorBody()?.charStream(), ApiErrorModel::class.java)
        } catch (ex: Exception) {
            // Mapping a thrown exception to null lets the elvis below supply the fallback for both
            // thrown and null results.
            null
        } ?: ApiErrorType.UNEXPECTED_ERROR.getApiErrorModel(App.instance())
    }

}
