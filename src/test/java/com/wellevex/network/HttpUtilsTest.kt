/*
 * Covers the POST helpers of HttpUtils and the lower-level RealCall path for GET and PUT, using a
 * local MockWebServer. Callbacks push strings or Response objects into blocking queues because
 * replies arrive asynchronously. The test waits on a queue before it reads the recorded request.
 * POST sends the header map as headers and the params as a JSON body. A 500 reply and a 204 reply
 * both reach onFailure with their status code.
 */
package com.wellevex.network

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HttpUtilsTest {
    /**
     * Unlike the other tests, this server is started in setUp rather than at construction; either
     * way, each test instance gets its own server.
     */
    private val server = MockWebServer()
    private val results = LinkedBlockingQueue<String>()
    private val callback = object : HttpUtils.Callback {
        override fun onSuccess(content: String) { results.add("ok:$content") }
        override fun onFailure(code: Int, msg: String) { results.add("fail:$code:$msg") }
    }

    @Before fun setUp() = server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
    @After fun tearDown() = server.shutdown()

    /**
     * Waits up to ten seconds and returns null on timeout, so a missing callback shows up as an
     * assertion mismatch instead of a hang.
     */
    private fun next() = results.poll(10, TimeUnit.SECONDS)

    @Test
    fun postSendsHeadersAndJsonBody_andMapsReplyCodes() {
        server.enqueue(MockResponse().setBody("done"))
        HttpUtils.post(server.url("/x").toString(), mapOf("h" to "v"), mapOf("a" to 1), callback)
        assertEquals("ok:done", next())
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("v", request.getHeader("h"))
        // The map with the single entry a=1 must be serialized exactly as {"a":1}, with the number
        // left unquoted.
        assertEquals("{\"a\":1}", request.body.readUtf8())

        // The handler form (signed headers added on the request thread just before sending).
        server.enqueue(MockResponse().setBody("v2"))
        val params = mutableMapOf<String, Any>("a" to 1)
        // The lambda gets the request just before it is sent. It reads params at that moment, so a
        // map with one entry gives the header sign=1.
        HttpUtils.postV2(server.url("/y").toString(), params, 5000, callback, false) { request ->
            request.addHeaders(mapOf("sign" to "${params.size}"))
        }
        assertEquals("ok:v2", next())
        assertEquals("1", server.takeRequest(5, TimeUnit.SECONDS)!!.getHeader("sign"))

        server.enqueue(MockResponse().setResponseCode(500).setBody("boom"))
        HttpUtils.post(server.url("/x").toString(), null, mapOf("a" to 1), callback)
        // The error body becomes the message, so a 500 reply with body "boom" is reported as
        // "fail:500:boom".
        assertEquals("fail:500:boom", next())

        // No error body (204): a reply with that code, not an exception.
        server.enqueue(MockResponse().setResponseCode(204))
        HttpUtils.post(server.url("/x").toString(), null, mapOf("a" to 1), callback)
        // A 204 reply carries no body, so only the prefix with the code is checked and the message
        // is left open.
        assertTrue(next()!!.startsWith("fail:204:"))
    }

    @Test
    fun getPutsParamsIntoUrl() {
        server.enqueue(MockResponse().setBody("got"))
        val responses = LinkedBlockingQueue<Response>()
        val request = Request(server.url("/g").toString(), "GET", mapOf("h" to "v"), mapOf("q" to "x"), 5000, 5000, null)
        RealCall(RequestClient(), request).enqueue(object : Callback {
            override fun onResponse(response: Response) { responses.add(response) }
            override fun onFailure(e: Exception) {}
        })
        val response = responses.poll(10, TimeUnit.SECONDS)!!
        assertEquals(200, response.code)
        assertEquals("got", response.content)
        val recorded = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("GET", recorded.method)
        // A GET moves params into the query string, with each pair written as key=value followed
        // by '&'; the single pair q=x gives "/g?q=x&".
        assertEquals("/g?q=x&", recorded.path)
        assertEquals("v", recorded.getHeader("h"))
    }

    @Test
    fun putSendsItsRawBody() {
        server.enqueue(MockResponse().setBody("stored"))
        val responses = LinkedBlockingQueue<Any>()
        // The anonymous subclass supplies the PUT body through getPutData; params is null, so the
        // body comes only from this override.
        val request = object : Request(server.url("/p").toString(), "PUT", null, null, 5000, 5000, null) {
            override fun getPutData() = "raw".toByteArray()
        }
        RealCall(RequestClient(), request).enqueue(object : Callback {
            override fun onResponse(response: Response) { responses.add(response) }
            override fun onFailure(e: Exception) { responses.add(e) }
        })
        assertEquals("stored", (responses.poll(10, TimeUnit.SECONDS) as Response).content)
        val recorded = server.takeRequest(5, TimeUnit.SECONDS)!!
        // Method and body are joined into one string, so a failure shows both at once.
        assertEquals("PUT raw", recorded.method + " " + recorded.body.readUtf8())
    }
}
