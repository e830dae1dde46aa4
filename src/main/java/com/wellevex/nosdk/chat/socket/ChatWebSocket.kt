/*
 * Multiplexes request/response API calls over one chat WebSocket connection. request tags each
 * protobuf ClientPkg with a sequence id and stores the caller's callback in callbacks and a
 * timeout task in timeouts, both keyed by that id. A reply matched by id removes both entries,
 * while a timeout, a send failure or handleFailure fails the callback and clears its entries
 * instead. requestAwait wraps request for coroutines, and the handle methods pass connection
 * events on to mListener.
 */
package com.wellevex.nosdk.chat.socket

import com.google.protobuf.ByteString
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.TimerManager
import com.wellevex.nosdk.chat.ChatSocketHandler
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.SuspendResult
import com.wellevex.nosdk.chat.callback.OnApiRequestCallback
import com.wellevex.nosdk.chat.protobuf.ClientPkg
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import com.wellevex.nosdk.chat.utils.ResumeGuard
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.suspendCoroutine
import okhttp3.Response
import okio.ByteString.Companion.toByteString

internal class ChatWebSocket(val mListener: ChatSocketHandler) : WebSocketListener2 {

    init {
        LogUtils.e("ChatWebSocket#init")
    }

    val connection = BaseWebSocketBuilder().apply {
        name = "ChatWebSocket"
        timeUnit = TimeUnit.SECONDS
        retryStrategy = ExponentialBackoff()
        eventHandler = this@ChatWebSocket
    }.build()

    /**
     * Pending callbacks keyed by sequence id; an entry is removed on reply, timeout, send failure
     * or connection failure.
     */
    val callbacks: ConcurrentHashMap<String, OnApiRequestCallback> = ConcurrentHashMap()

    /**
     * Ids are the counter's value as a string: the first request gets "0", the next "1", and so
     * on.
     */
    private val seqCounter = AtomicInteger(0)

    // ApiSeqId - Future
    val timeouts: ConcurrentHashMap<String, Future<*>> = ConcurrentHashMap()

    override fun handleOpen(response: Response){
        mListener.onOpen()
    }

    override fun handleFailure(code: Int, msg: String){
        // Timeouts are cancelled before callbacks are failed, so a timeout task that has not run
        // yet cannot later report 50006 for a request already failed here with 50005.
        timeouts.forEach { (_, future) ->
            if (!future.isCancelled) {
                future.cancel(true)
            }
        }
        timeouts.clear()
        callbacks.forEach { (_, cb) ->
            cb.onFailed(50005,"The chat socket is disconnect.")
        }
        callbacks.clear()
        mListener.onFailure(code, msg)
    }

    override fun handleClosed(code: Int){
        mListener.onClosed(code)
    }

    /**
     * Fails at once with 50005 when no socket exists; otherwise the timeout is armed before
     * sending, and when it fires it reports 50006 and drops both map entries.
     */
    fun request(api:String, inByteString: ByteString, onSdkCallback:OnApiRequestCallback) {
        if (connection.webSocket != null) {
            val clientPkg = ClientPkg.newBuilder()
                .setApi(api)
                .setData(inByteString)
                .setSeqId(seqCounter.getAndIncrement().toString())
                .build()
            callbacks[clientPkg.seqId] = onSdkCallback
            val timeoutFuture =
                TimerManager.schedule(
                    {
                        onSdkCallback.onFailed(
                            50006,
                            "Request timeout."
                        )
                        timeouts.remove(clientPkg.seqId)
                        callbacks.remove(clientPkg.seqId)
                    },
                    GlobalConfig.apiRequestTimeoutMills.toLong(),
                    TimeUnit.MILLISECONDS
                )
            // The future is recorded only after a successful send; if sending fails, the callback
            // is removed, failed with 50005 and its timer cancelled.
            if (sendBytes(clientPkg.toByteArray())) {
                timeouts[clientPkg.seqId] = timeoutFuture
            } else {
                callbacks.remove(clientPkg.seqId)
                onSdkCallback.onFailed(50005, "The api request failed.")
                timeoutFuture.cancel(true)
            }
        } else {
            onSdkCallback.onFailed(
                50005,
                "The chat socket is disconnected."
            )
        }
    }


    /**
     * Suspends until the callback fires; SuspendApiCallback fills the result and resumes through
     * the guard, so failures come back as a result with success false rather than as an exception.
     */
    suspend fun requestAwait(api:String, inByteString: ByteString): SuspendResult<ServerPkg> {
        return suspendCoroutine {
            val result: SuspendResult<ServerPkg> = SuspendResult()
            val resumeGuard = ResumeGuard(it)
            request( api,inByteString, SuspendApiCallback(result, resumeGuard))
        }
    }

    /**
     * Returns false when there is no socket or when send returns false.
     */
    fun sendBytes(bytes: ByteArray): Boolean {
        val byteString = bytes.toByteString(0, bytes.size)
        return connection.webSocket?.send(byteString) ?: false
    }


}
