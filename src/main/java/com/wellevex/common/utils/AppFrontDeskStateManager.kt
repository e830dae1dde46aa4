/*
 * Tracks whether the app process is started or stopped by observing ProcessLifecycleOwner, keeps
 * the result in isFrontDesk and passes each change to registered listeners. The observer is added
 * once, when the object is first used: directly on the main thread, or posted there from any other
 * thread. Until that registration runs and ON_START arrives, isFrontDesk stays false.
 */
package com.wellevex.common.utils

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The manager for managing the foreground state.
 */
object AppFrontDeskStateManager {
    /** The `static` value is `true` means that the app is in foreground. */
    @JvmStatic
    var isFrontDesk = false
        private set

    /**
     * A copy-on-write set lets a listener unregister itself inside its callback without breaking
     * the loop in notifyStateChanged, and registering the same listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<OnAppFrontDeskStateChangedListener>()

    private val lifecycleEventObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> notifyStateChanged(true)
            Lifecycle.Event.ON_STOP -> notifyStateChanged(false)
            else -> {}
        }
    }

    init {
        // Adding a Lifecycle observer is only allowed on the main thread, so calls from other
        // threads are posted there.
        if (Looper.getMainLooper() === Looper.myLooper()) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleEventObserver)
        } else {
            ThreadHelper.postUIThread {
                ProcessLifecycleOwner.get().lifecycle.addObserver(
                    lifecycleEventObserver
                )
            }
        }
    }

    private fun notifyStateChanged(isFrontDesk: Boolean) {
        this.isFrontDesk = isFrontDesk
        for (listener in listeners) {
            listener.onAppFrontDeskStateChanged(isFrontDesk)
        }
    }

    /** Register the listener. */
    @JvmStatic
    fun registerAppFrontDeskStateChangedListener(listener: OnAppFrontDeskStateChangedListener) {
        // The current state is delivered first, so a new listener never waits for the next change.
        listener.onAppFrontDeskStateChanged(isFrontDesk)
        listeners.add(listener)
    }

    /**
     * Remove the listener.
     *
     * @param listener Only remove the specified listener; `null` removes all listeners.
     */
    @JvmStatic
    fun unregisterAppFrontDeskStateChangedListener(
        listener: OnAppFrontDeskStateChangedListener?
    ) {
        if (null == listener) {
            listeners.clear()
        } else {
            listeners.remove(listener)
        }
    }
}
