/*
 * Runs one worker thread that drains a queue of HandleModel items in arrival order. Each item goes
 * to MessageHandler, which receives or sends according to the item's action. enqueue wakes the
 * thread through lock unless busy is set. run polls under lock and waits when the queue is empty.
 * Clearing alive ends the loop.
 */
package com.wellevex.nosdk.chat.manager.handle

import com.wellevex.common.utils.LogUtils
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Message handle thread
 */

class HandleThread(private val handler: MessageHandler) : Thread() {

    /**
     * Thread flag
     */
    @Volatile
    var busy = false

    /**
     * Message Queue
     */
    private val queue = ConcurrentLinkedQueue<HandleModel>()

    /**
     * Thread living flag
     */
    @Volatile
    var alive = true

    internal val lock = Object()

    /**
     * An item whose payload for its action is null is dropped without notice.
     */
    private fun dispatch(model: HandleModel) {
        when (model.action) {

            HandleAction.RECEIVED -> {
                model.serverPkg?.let { handler.receiveMessage(it.serverPkg) }
            }

            HandleAction.SEND -> {
                model.message?.let { handler.sendMessage(it.oMessage) }
            }
        }
    }

    /**
     * Add message into queue
     */
    fun enqueue(model: HandleModel) {
        queue.add(model)
        if (!busy)
            synchronized(lock) { lock.notify() }
    }

    override fun run() {
        super.run()

        while (alive) {
            LogUtils.d("Thread#Run")

            synchronized(lock) {

                busy = true

                try {
                    val model = queue.poll()
                    if (model == null) {
                        busy = false
                        // The queue is checked again before waiting, so an item added after the
                        // poll is not slept past.
                        if (queue.isEmpty() && alive) lock.wait()

                        busy = true
                    } else {
                        dispatch(model)
                    }
                } catch (e: Exception) {
                    // A handler exception is printed, and the loop goes on to the next item.
                    e.printStackTrace()
                    busy = false
                }
            }
        }
    }
}
