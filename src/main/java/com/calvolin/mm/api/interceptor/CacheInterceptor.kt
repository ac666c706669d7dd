package com.calvolin.mm.api.interceptor

import com.calvolin.mm.database.DataBaseHelper
import com.calvolin.mm.database.entity.ResponseCacheEntity
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.manager.ActivityManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Description: 缓存的拦截器
 */
class CacheInterceptor : Interceptor {

    private val notCacheUrls = ArrayList<String>()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Paths in this list skip caching entirely: the network response is returned as-is and
        // nothing is stored or read back.
        if(notCacheUrls.contains(request.url.encodedPath)) {
            return  chain.proceed(request)
        }
        val url = request.url.encodedPath + (request.url.encodedQuery?.let { "?$it" } ?: "")
        var responseCacheEntity: ResponseCacheEntity? = null
        // Online, a successful live response is stored keyed by path and query, so each page and
        // filter has its own entry. An HTTP error is returned as it came and not stored.
        if (CommUtils.isNetworkAvailable(ActivityManager.getManager().getTop())) {
            val response = chain.proceed(request)
            if (!response.isSuccessful) return response
            responseCacheEntity = ResponseCacheEntity()
            responseCacheEntity.url = url
            // bytes() consumes the body, which is why a fresh body is built below instead of
            // returning the network response.
            responseCacheEntity.response = response.body!!.bytes().toString(Charsets.UTF_8)
            DataBaseHelper.insertOrUpdateResponse(responseCacheEntity)
        } else {
            // Offline with no cached entry, the request goes to the network, whose failure reaches
            // the caller as an IOException.
            responseCacheEntity = DataBaseHelper.getResponse(url) ?: return chain.proceed(request)
        }
        var responseBody: ResponseBody? = null
        if (responseCacheEntity != null) {
            responseBody = ResponseBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(), responseCacheEntity.response
            )
        }
        // A stored or cached answer reports 200 "ok"; the network headers are not carried over.
        return Response.Builder()
            .removeHeader("Pragma")
            .removeHeader("Cache-Control")
            .body(responseBody)
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("ok")
            .build()

    }
}
