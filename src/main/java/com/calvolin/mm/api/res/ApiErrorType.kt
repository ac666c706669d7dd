package com.calvolin.mm.api.res

import android.content.Context

/**
 * The first three are HTTP statuses; the others stand for failures without a response.
 */
enum class ApiErrorType(val code: Int, private val message: String) {
    INTERNAL_SERVER_ERROR(500, "服务器内部错误"),
    BAD_GATEWAY(502, "网关错误"),
    NOT_FOUND(404, "请求的资源不存在"),
    NETWORK_NOT_CONNECT(499, "网络未连接"),
    CONNECTION_TIMEOUT(408, "网络连接超时"),
    UNEXPECTED_ERROR(700, "未知错误");

    fun getApiErrorModel(context: Context): ApiErrorModel = ApiErrorModel(code, message)
}
