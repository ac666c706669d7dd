/*
 * Robolectric tests for two OkHttp interceptors, each run against a MockWebServer through a client
 * built per call. One checks the headers HeaderInterceptor adds, with the token read from
 * PreUtils. The other checks that CacheInterceptor stores successful bodies in DataBaseHelper,
 * keyed by path with query. It also checks that CacheInterceptor answers from that store when the
 * device has no active network.
 */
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
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterceptorTest {
    /**
     * Each test instance gets its own server, shut down after the test. Responses are served in
     * enqueue order.
     */
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    /**
     * call returns the raw Response so status codes can be checked; get reads the body as a
     * string.
     */
    private fun call(interceptor: Interceptor, path: String) = OkHttpClient.Builder().addInterceptor(interceptor).build()
        .newCall(Request.Builder().url(server.url(path)).build()).execute()

    private fun get(interceptor: Interceptor, path: String): String = call(interceptor, path).body!!.string()

    @Test
    fun headerInterceptorSendsTheSavedTokenWithTheAppHeaders() {
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody("{}"))
        get(HeaderInterceptor(), "/user")
        // With no saved token, the header is still sent, with an empty value.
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
        // A started activity is registered, so ActivityManager.getTop has one to return during
        // these calls.
        ActivityManager.getManager().add(activity)
        server.enqueue(MockResponse().setBody("""{"code":200000,"data":1}"""))
        assertEquals("""{"code":200000,"data":1}""", get(CacheInterceptor(), "/banner/1?x=1"))
        assertEquals("""{"code":200000,"data":1}""", DataBaseHelper.getResponse("/banner/1?x=1")!!.response)
        // an HTTP error comes through as it is and isn't stored
        server.enqueue(MockResponse().setResponseCode(500).setBody("down"))
        assertEquals(500, call(CacheInterceptor(), "/banner/1?x=2").code)
        assertNull(DataBaseHelper.getResponse("/banner/1?x=2"))

        val cm = App.instance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes isNetworkAvailable false, and the stored body for x=1
        // comes back without a request.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals("""{"code":200000,"data":1}""", get(CacheInterceptor(), "/banner/1?x=1"))
        // another query has its own entry; with none, the request goes out
        server.enqueue(MockResponse().setBody("""{"code":200000,"data":2}"""))
        assertEquals("""{"code":200000,"data":2}""", get(CacheInterceptor(), "/banner/1?x=2"))
        // Three requests reached the server: the first x=1, the failing x=2 and the offline x=2.
        // The offline x=1 never left the client.
        assertEquals(3, server.requestCount)
    }
}
