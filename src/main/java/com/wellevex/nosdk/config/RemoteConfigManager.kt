/*
 * Wraps Firebase Remote Config behind a check that its class is on the classpath, so every public
 * method falls back to a log, an onFailed callback, or a 0, "" or false default when the library
 * is absent. init must run first. It binds the Firebase instance, applies the XML defaults if that
 * resource exists, sets the fetch interval and timeout, and registers a real-time update listener
 * that forwards updated keys as a JSON string. Until init has run, remoteConfig stays null. In
 * that state fetch, activate, fetchAndActivate and setDefaults do nothing and never invoke their
 * callback, and the getters return their defaults. Fetch and activate results reach callers as
 * JSON strings with success and msg keys, and successes are also tracked through BiTracker.
 */
package com.wellevex.nosdk.config

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.wellevex.common.utils.ClassCheckUtils
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.ResourceUtils
import com.wellevex.nosdk.bi.BiTracker
import com.wellevex.nosdk.callback.OnFirebaseRemoteConfigFetchAndActivateCallback
import com.wellevex.nosdk.callback.OnFirebaseRemoteConfigUpdateCallback

class RemoteConfigManager {
    private var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Computed once, when the manager is constructed, by looking up the class name, so the manager
     * can exist in builds without the dependency.
     */
    private val libAvailable = ClassCheckUtils.classIsExist("com.google.firebase.remoteconfig.FirebaseRemoteConfig")
    /**
     * Makes init one-shot: a second call logs and returns without replacing the settings or the
     * stored callback.
     */
    private var initialized = false
    /**
     * Stored by init and read by the listener each time an event arrives, so the listener uses
     * whatever value the field holds then.
     */
    private var updateCallback: OnFirebaseRemoteConfigUpdateCallback? = null

    fun init(
        context: Context,
        minimumFetchInterval: Long,
        fetchTimeout: Long,
        updateCallback: OnFirebaseRemoteConfigUpdateCallback?
    ) {
        if (!libAvailable) {
            LogUtils.e("Call FirebaseRemoteConfig, miss FirebaseRemoteConfig libs.")
            return
        }
        if (initialized) {
            LogUtils.e("FirebaseRemoteConfig has been init.")
            return
        }
        LogUtils.d("Call FirebaseRemoteConfig Init")
        initialized = true
        remoteConfig = Firebase.remoteConfig
        // The defaults resource is looked up by name; only a positive id counts as found,
        // otherwise XML defaults are skipped.
        val remoteConfigDefaultResId = ResourceUtils.getResId(context.applicationContext, "xml", "remote_config_defaults")
        LogUtils.d("The remoteConfigDefaultResId = $remoteConfigDefaultResId")
        if (remoteConfigDefaultResId > 0) {
            remoteConfig?.setDefaultsAsync(remoteConfigDefaultResId)
        }
        LogUtils.d("The firebase remoteConfig minimumFetchIntervalInSeconds=$minimumFetchInterval s")
        LogUtils.d("The firebase remoteConfig fetchTimeoutInSeconds=$fetchTimeout s")
        // Both values are in seconds, as the logs above state; the settings are applied
        // asynchronously and not awaited.
        remoteConfig?.setConfigSettingsAsync(
            remoteConfigSettings {
                minimumFetchIntervalInSeconds = minimumFetchInterval
                fetchTimeoutInSeconds = fetchTimeout
            }
        )
        this.updateCallback = updateCallback
        // The listener turns each event into a payload such as
        // {"success":true,"configUpdate":["k1"],"msg":"success"} before calling the stored
        // callback.
        remoteConfig?.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                LogUtils.d("RemoteConfig update, configUpdateKeys = ${configUpdate.updatedKeys}")
                val res = JSONObject()
                res["success"] = true
                res["configUpdate"] = configUpdate.updatedKeys
                res["msg"] = "success"
                this@RemoteConfigManager.updateCallback?.onUpdate(JSON.toJSONString(res))
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                LogUtils.d("RemoteConfig update error, message = ${error.message}")
                val res = JSONObject()
                res["success"] = false
                res["configUpdate"] = emptyList<String>()
                // A null exception message becomes "", so msg is always a string in the error
                // payload.
                res["msg"] = error.message ?: ""
                this@RemoteConfigManager.updateCallback?.onError(JSON.toJSONString(res))
            }
        })
    }

    /**
     * The Int interval is widened to Long and passed to this single fetch. Fetching only downloads
     * values; the getters keep returning active values until activate runs.
     */
    fun fetch(minimumFetchInterval: Int, callback: OnFirebaseRemoteConfigFetchAndActivateCallback?) {
        if (!libAvailable) {
            LogUtils.e("Call FirebaseRemoteConfig, miss FirebaseRemoteConfig libs.")
            callback?.onFailed("miss FirebaseRemoteConfig libs")
            return
        }
        remoteConfig?.fetch(minimumFetchInterval.toLong())?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                LogUtils.e("RemoteConfig fetch success, update = ${task.result}")
                // Logs every key and value that all returns, as a debugging aid after the fetch.
                val settings = remoteConfig?.all
                settings?.forEach {
                    LogUtils.d("key = ${it.key}, value = ${it.value.asString()}")
                }
                // Unlike activate, this payload has no changed key, and the tracked code is always
                // 1.
                val res = JSONObject()
                res["success"] = true
                res["msg"] = "success"
                callback?.onSuccess(JSON.toJSONString(res))
                val dataMap = mutableMapOf<String, Any>()
                dataMap["code"] = 1
                dataMap["msg"] = "success"
                BiTracker.track("remoteconfig_fetch_suc", dataMap)
            } else {
                LogUtils.e("RemoteConfig fetch fail", task.exception)
                // When the task has no exception message, a fixed text is used so the callback
                // never receives null.
                callback?.onFailed(task.exception?.message ?: "fetch fail")
            }
        }
    }

    fun activate(callback: OnFirebaseRemoteConfigFetchAndActivateCallback?) {
        if (!libAvailable) {
            LogUtils.e("Call FirebaseRemoteConfig, miss FirebaseRemoteConfig libs.")
            callback?.onFailed("miss FirebaseRemoteConfig libs")
            return
        }
        remoteConfig?.activate()?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The Boolean result is true when activation changed the active config.
                val update = task.result
                LogUtils.e("RemoteConfig activate success, update = $update")
                val settings = remoteConfig?.all
                settings?.forEach {
                    LogUtils.d("key = ${it.key}, value = ${it.value.asString()}")
                }
                val res = JSONObject()
                res["success"] = true
                res["msg"] = "success"
                res["changed"] = update
                callback?.onSuccess(JSON.toJSONString(res))
                val dataMap = mutableMapOf<String, Any>()
                // Example: an activation that changed nothing reports changed=false to the
                // callback and code 0 to tracking.
                dataMap["code"] = if (update) 1 else 0
                dataMap["msg"] = "success"
                BiTracker.track("remoteconfig_activate_suc", dataMap)
            } else {
                LogUtils.e("RemoteConfig activate fail", task.exception)
                callback?.onFailed(task.exception?.message ?: "activate fail")
            }
        }
    }

    /**
     * Returns "" when the library is absent or init has not run, because remoteConfig is still
     * null then.
     */
    fun getString(configName: String): String {
        if (!libAvailable) return ""
        LogUtils.d("Call getString, configName = $configName")
        val returnValue = remoteConfig?.getValue(configName)?.asString() ?: ""
        LogUtils.d("Call getString, result = $returnValue")
        return remoteConfig?.getValue(configName)?.asString() ?: ""
    }

    /**
     * Fetches using the interval set in init, then activates; the payload's changed flag and the
     * tracked code follow the same rule as in activate.
     */
    fun fetchAndActivate(callback: OnFirebaseRemoteConfigFetchAndActivateCallback?) {
        if (!libAvailable) {
            LogUtils.e("Call FirebaseRemoteConfig, miss FirebaseRemoteConfig libs.")
            callback?.onFailed("miss FirebaseRemoteConfig libs")
            return
        }
        remoteConfig?.fetchAndActivate()?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val update = task.result
                LogUtils.e("RemoteConfig fetchAndActivate success, update = $update")
                val settings = remoteConfig?.all
                settings?.forEach {
                    LogUtils.d("key = ${it.key}, value = ${it.value.asString()}")
                }
                val res = JSONObject()
                res["success"] = true
                res["msg"] = "success"
                res["changed"] = update
                callback?.onSuccess(JSON.toJSONString(res))
                val dataMap = mutableMapOf<String, Any>()
                dataMap["code"] = if (update) 1 else 0
                dataMap["msg"] = "success"
                BiTracker.track("remoteconfig_fetch_and_activate_suc", dataMap)
            } else {
                LogUtils.e("RemoteConfig fetchAndActivate fail", task.exception)
                callback?.onFailed(task.exception?.message ?: "fetchAndActivate fail")
            }
        }
    }

    /**
     * The JSON object's top-level keys become default keys; for example {"k":1} sets a default of
     * 1 for k.
     */
    fun setDefaults(jsonString: String) {
        if (!libAvailable) {
            LogUtils.e("Call FirebaseRemoteConfig, miss FirebaseRemoteConfig libs.")
            return
        }
        try {
            // Any exception from parsing or from the cast lands in the catch below, so bad input
            // leaves the defaults unchanged.
            @Suppress("UNCHECKED_CAST")
            val dataMap = JSON.parseObject(jsonString, HashMap::class.java) as Map<String, Any>
            remoteConfig?.setDefaultsAsync(dataMap)
        } catch (e: Exception) {
            // Invalid JSON is logged and ignored.
            LogUtils.e("RemoteConfig setDefaults fail, invalid json", e)
        }
    }

    /**
     * Returns 0.0 when the library is absent or init has not run. If conversion throws
     * IllegalArgumentException, control falls through to the 0.0 below.
     */
    fun getDouble(configName: String): Double {
        if (!libAvailable) return 0.0
        try {
            LogUtils.d("Call getDouble, configName = $configName")
            val returnValue = remoteConfig?.getValue(configName)?.asDouble() ?: ""
            LogUtils.d("Call getDouble, result = $returnValue")
            return remoteConfig?.getValue(configName)?.asDouble() ?: 0.0
        } catch (e: IllegalArgumentException) {

        }
        return 0.0
    }

    /**
     * Same fallback rules as getDouble, with 0 as the default.
     */
    fun getLong(configName: String): Long {
        if (!libAvailable) return 0
        try {
            LogUtils.d("Call getLong, configName = $configName")
            val returnValue = remoteConfig?.getValue(configName)?.asLong() ?: ""
            LogUtils.d("Call getLong, result = $returnValue")
            return remoteConfig?.getValue(configName)?.asLong() ?: 0
        } catch (e: IllegalArgumentException) {

        }
        return 0
    }

    /**
     * Same fallback rules as getDouble, with false as the default.
     */
    fun getBoolean(configName: String): Boolean {
        if (!libAvailable) return false
        try {
            LogUtils.d("Call getBoolean, configName = $configName")
            val returnValue = remoteConfig?.getValue(configName)?.asBoolean() ?: ""
            LogUtils.d("Call getBoolean, result = $returnValue")
            return remoteConfig?.getValue(configName)?.asBoolean() ?: false
        } catch (e: IllegalArgumentException) {

        }
        return false
    }
}
