package com.calvolin.mm.api.interceptor

import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.App
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.database.DataBaseHelper
import com.ralratia.org.mylibrary.comm.PreUtils
import com.ralratia.org.mylibrary.manager.ActivityManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterceptorTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private fun get(interceptor: Interceptor, path: String): String =
        OkHttpClient.Builder().addInterceptor(interceptor).build()
            .newCall(Request.Builder().url(server.url(path)).build()).execute().body!!.string()

    @Test
    fun headerInterceptorSendsTheSavedTokenWithTheAppHeaders() {
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody("{}"))
        get(HeaderInterceptor(), "/user")
        assertEquals("", server.takeRequest().getHeader("token"))

        PreUtils.saveString(AppKeys.userToken, "token-1")
        get(HeaderInterceptor(), "/user")
        val request = server.takeRequest()
        assertEquals("token-1", request.getHeader("token"))
        assertEquals("android", request.getHeader("platform"))
        assertEquals("3.1.6", request.getHeader("version"))
    }

    @Test
    fun cacheInterceptorStoresOnlineAndAnswersFromTheCacheOffline() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ActivityManager.getManager().add(activity)
        server.enqueue(MockResponse().setBody("""{"code":200000,"data":1}"""))
        assertEquals("""{"code":200000,"data":1}""", get(CacheInterceptor(), "/banner/1?x=1"))
        assertEquals("""{"code":200000,"data":1}""", DataBaseHelper.getResponse("/banner/1")!!.response)

        val cm = App.instance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals("""{"code":200000,"data":1}""", get(CacheInterceptor(), "/banner/1?x=2"))
        assertEquals(1, server.requestCount)
    }
}
