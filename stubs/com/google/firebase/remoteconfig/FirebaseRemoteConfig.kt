// Stand-in for Firebase Remote Config (firebase-config): in-app defaults and activated values; with no Firebase backend a fetch brings no new values.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

/**
 * Keeps only the in-app defaults: getValue and all read them alone, fetch ignores its interval,
 * and registered update listeners are kept but never called, whereas Firebase throttles fetches by
 * that interval and calls onUpdate when the server config changes in real time.
 */
class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val updateListeners = ArrayList<ConfigUpdateListener>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    val all: Map<String, FirebaseRemoteConfigValue>
        @Synchronized get() = defaults.keys.associateWith { getValue(it) }

    /**
     * Reads a <defaultsMap> of <entry><key/><value/></entry> from an XML resource.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        return try {
            val context = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            val parser = context.resources.getXml(resourceId)
            val map = HashMap<String, Any>()
            var key: String? = null
            var tag: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.END_TAG -> tag = null
                    XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value" && key != null) map[key] = parser.text
                }
            }
            setDefaultsAsync(map)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    @Synchronized
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        defaults.forEach { (k, v) -> this.defaults[k] = v.toString() }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    @Synchronized
    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) {
        updateListeners.add(listener)
    }

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> {
        return Tasks.forResult(null)
    }

    /**
     * Nothing was fetched, so activating changes no value.
     */
    fun activate(): Task<Boolean> {
        return Tasks.forResult(false)
    }

    fun fetchAndActivate(): Task<Boolean> {
        fetch(settings.minimumFetchIntervalInSeconds)
        return activate()
    }

    @Synchronized
    fun getValue(key: String): FirebaseRemoteConfigValue {
        return FirebaseRemoteConfigValue(defaults[key])
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
