/*
 * A process-wide singleton that holds SDK settings in mutable fields, plus ServerConfig and
 * RemoteParams objects that parse their own JSON. parseLoginChannels turns a JSON array of channel
 * entries into loginChannelList and channelSet. It keeps only ids that ChannelType.getChannel
 * recognizes and then sorts the list. None of the fields are synchronized.
 */
package com.wellevex.nosdk.config

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.bean.ChannelInfo
import com.wellevex.nosdk.bean.LoginMode
import com.wellevex.nosdk.channel.ChannelType
import org.json.JSONArray
import org.json.JSONObject

object SdkConfigHolder {
    val serverConfig = ServerConfig()
    val remoteParams = RemoteParams()

    var loginMode = 0
    var refreshInterval = 0
    var loginTimeout = 0
    var channelIndex = 0
    var serverIndex = 0
    var gameLevel = 0
    var chargeLimit = 0
    var serverUrl: String? = null
    var pollCount = 0
    var sessionCount = 0
    var sortMode = 0
    /**
     * For Java callers, the getter is named isDebugEnabled.
     */
    @get:JvmName("isDebugEnabled")
    var debugEnabled = false
    var retryCount = 0
    var timeoutSeconds = 0

    var loginConfig: LoginMode? = null
    var channels: List<ChannelType>? = null
    val loginChannelList = ArrayList<ChannelInfo>()

    /**
     * For Java callers, the getter is exposed as a static member. parseLoginChannels only adds to
     * this set and never clears it.
     */
    @JvmStatic
    val channelSet: MutableSet<ChannelType> = HashSet()
    var versionCode = 0
    var sdkVersion = ""
    var sdkState = 1
    var appId = ""
    var deleteAccountSwitch = 0
    var personalDataRequestMode = 0

    var orderedChannels: List<ChannelInfo>? = null

    fun parseLoginChannels(channelInfo: JSONArray?) {
        if (channelInfo == null || channelInfo.length() == 0) return

        // Once the list holds any entry, later calls return here. A call where every id was
        // unsupported leaves the list empty, so a later call can still fill it.
        if (loginChannelList.isNotEmpty()) {
            LogUtils.e("initServerLoginChannelsData pass, the fun had call.")
            return
        }

        for (i in 0 until channelInfo.length()) {
            channelInfo.optJSONObject(i).let { json ->
                val channelID = json.optInt("channelID", -1)
                // A missing channelID or priority reads as -1.
                val priority = json.optInt("priority", -1)
                val channelType: ChannelType? = ChannelType.getChannel(channelID)
                if (channelType == null) {
                    LogUtils.d("Json: $json, login channel is not supported.")
                    // This skips only the current entry; the loop continues.
                    return@let
                }

                channelSet.add(channelType)

                loginChannelList.add(
                    ChannelInfo().apply {
                        channel = channelType
                        this.priority = priority
                        sortKey = ChannelInfo.sortKeyOf(channelType)
                    }
                )
            }
        }

        loginChannelList.forEach {
            LogUtils.d(it.toString())
        }
        LogUtils.d("After order.")

        // Higher sort key first, then higher priority.
        loginChannelList.sortWith { c1, c2 ->
            if (c2.sortKey == c1.sortKey) {
                // Example: sort keys 2 and 1 put the key-2 channel first; with equal keys,
                // priorities 5 and 3 put priority 5 first.
                c2.priority - c1.priority
            } else {
                c2.sortKey - c1.sortKey
            }
        }

        loginChannelList.forEach {
            LogUtils.d(it.toString())
        }
    }

    fun parseServerConfig(config: JSONObject) {
        // Delegates to ServerConfig.
        serverConfig.parse(config)
    }

    fun parseRemoteParams(config: JSONObject) {
        remoteParams.parse(config)
    }
}
