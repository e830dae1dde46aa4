/*
 * Sends JSON POST requests through one shared OkHttpClient whose DNS step first checks a
 * host-to-IP map, filled by setIpForHost and cleared by removeIpForHost. post builds the body from
 * the params map, copies the headers, optionally sets a whole-call timeout and enqueues the call.
 * The OkHttp callback is then mapped onto HttpUtils.Callback, either as success with the body text
 * or as failure with a code and message.
 */
package com.wellevex.network.okhttp

import com.wellevex.network.HttpUtils
import com.wellevex.network.LogUtils

import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dns
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

object OkHttpRequestManager {

    /**
     * Sentinel for post's timeout argument, meaning the call keeps the client's default timeouts.
     */
    const val DEFAULT_TIMEOUT = -1

    // host -> ip
    private val hostIpMap: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()

    private val mediaType = MediaType.parse("application/json; charset=utf-8;")

    private val client =
        OkHttpClient.Builder().dns(object : Dns {
            override fun lookup(hostname: String): List<InetAddress> {
                // A mapped entry goes to InetAddress.getByName, which accepts an IP literal
                // without a lookup. A failure is rethrown as UnknownHostException, so post reports
                // it with code -2. Hosts with no entry fall back to system DNS.
                val spec = hostIpMap[hostname]
                return if (spec != null) {
                    try {
                        listOf(InetAddress.getByName(spec))
                    } catch (e: Exception) {
                        val unknownHost = UnknownHostException("Failed to resolve $hostname -> $spec: ${e.message}")
                        unknownHost.initCause(e)
                        throw unknownHost
                    }
                } else return Dns.SYSTEM.lookup(hostname)
            }

        }).build()

    @JvmStatic
    fun setIpForHost(host: String, ip: String) {
        hostIpMap[host] = ip
    }

    @JvmStatic
    fun removeIpForHost(host: String) {
        hostIpMap.remove(host)
    }

    @JvmStatic
    fun post(
        url: String,
        header: Map<String, String>?,
        params: Map<String, *>,
        callback: HttpUtils.Callback,
        timeout: Int,
    ) {
        if (client == null) {
            LogUtils.d("OkHttpRequestManager not support, use HttpUtils.post => $url")
            HttpUtils.post(url, header, params, timeout, callback, false)
            return
        }

        val builder = Request.Builder()
            .url(url)
            .post(RequestBody.create(mediaType, JSONObject(params).toString()))

        // Host is skipped so that OkHttp derives it from the URL, which keeps the original
        // hostname even when the connection goes to a mapped IP.
        header?.forEach {
            if (!it.key.equals("Host", true)) {
                builder.addHeader(it.key, it.value)
            }
        }

        val call: Call = client.newCall(builder.build())
        if (timeout != DEFAULT_TIMEOUT) {
            // The value covers the whole call and is tripled, so a timeout of 5000 gives 15000 ms.
            call.timeout().timeout((timeout * 3).toLong(), TimeUnit.MILLISECONDS)
        }

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val code = if (e is UnknownHostException) -2 else -1
                callback?.onFailure(code, e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Only status 200 counts as success. Any other status, including other 2xx
                    // codes, is reported with its HTTP code, and the response is closed in finally
                    // either way.
                    if (response.code() == 200) {
                        val result = response.body()?.string()
                        callback?.onSuccess(result)
                    } else {
                        callback?.onFailure(response.code(), response.message())
                    }
                } catch (e: Exception) {
                    callback?.onFailure(-1, e.toString())
                } finally {
                    response.close()
                }
            }

        })
    }

}
