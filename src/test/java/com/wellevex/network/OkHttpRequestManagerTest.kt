package com.wellevex.network

import com.wellevex.network.okhttp.OkHttpRequestManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OkHttpRequestManagerTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val results = LinkedBlockingQueue<String>()
    private val callback = object : HttpUtils.Callback {
        override fun onSuccess(content: String?) { results.add("ok:$content") }
        override fun onFailure(code: Int, msg: String?) { results.add("fail:$code:$msg") }
    }

    @After fun tearDown() {
        OkHttpRequestManager.removeIpForHost("api.wellevex.test")
        server.shutdown()
    }

    @Test
    fun postGoesToMappedIp_andReportsCodes() {
        OkHttpRequestManager.setIpForHost("api.wellevex.test", "127.0.0.1")
        val url = "http://api.wellevex.test:${server.port}/x"
        server.enqueue(MockResponse().setBody("done"))
        // The caller passes a "Host" header of "other", yet the server must see the URL's host and
        // port, so that header is not sent as given.
        OkHttpRequestManager.post(url, mapOf("h" to "v", "Host" to "other"), mapOf("a" to 1), callback, 5000)
        assertEquals("ok:done", results.poll(10, TimeUnit.SECONDS))
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("v", request.getHeader("h"))
        assertEquals("api.wellevex.test:${server.port}", request.getHeader("Host"))
        assertEquals("{\"a\":1}", request.body.readUtf8())

        server.enqueue(MockResponse().setResponseCode(403))
        OkHttpRequestManager.post(url, null, mapOf("a" to 1), callback, OkHttpRequestManager.DEFAULT_TIMEOUT)
        assertTrue(results.poll(10, TimeUnit.SECONDS)!!.startsWith("fail:403:"))

        // The mapping is removed here as well as in tearDown, so the next request resolves names
        // normally.
        OkHttpRequestManager.removeIpForHost("api.wellevex.test")
        OkHttpRequestManager.post("http://no-such-host.invalid/x", null, mapOf("a" to 1), callback, 5000)
        // The .invalid top-level domain is reserved and never resolves, so the lookup fails; the
        // twenty-second wait allows for a slow resolver.
        assertTrue(results.poll(20, TimeUnit.SECONDS)!!.startsWith("fail:-2:"))
    }
}
