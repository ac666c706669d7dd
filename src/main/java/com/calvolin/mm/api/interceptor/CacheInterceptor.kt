package com.calvolin.mm.api.interceptor

import com.calvolin.mm.database.DataBaseHelper
import com.calvolin.mm.database.entity.ResponseCacheEntity
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.manager.ActivityManager
import java.io.IOException
import kotlin.text.Charsets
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
        var responseCacheEntity: ResponseCacheEntity? = null
        // Online, the live response is stored keyed by encoded path only, so requests differing
        // just in query string share one cache entry.
        if (CommUtils.isNetworkAvailable(ActivityManager.getManager().getTop())) {
            val response = chain.proceed(request)
            responseCacheEntity = ResponseCacheEntity()
            responseCacheEntity.url = request.url.encodedPath
            // bytes() consumes the body, which is why a fresh body is built below instead of
            // returning the network response.
            responseCacheEntity.response = response.body!!.bytes().toString(Charsets.UTF_8)
            DataBaseHelper.insertOrUpdateResponse(responseCacheEntity)
        } else {
            responseCacheEntity = DataBaseHelper.getResponse(request.url.encodedPath)
        }
        var responseBody: ResponseBody? = null
        // Offline with no cached entry, the body stays null but the response is still built.
        if (responseCacheEntity != null) {
            responseBody = ResponseBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(), responseCacheEntity.response
            )
        }
        // Always reports 200 "ok"; the network status code and headers are not carried over.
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
