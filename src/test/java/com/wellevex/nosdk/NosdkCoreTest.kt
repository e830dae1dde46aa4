/*
 * Exercises NosdkCore state that needs no network: legacy setters for age and guest id, remote
 * config defaults, parsing of the server config, JSON helper beans, and logout. Each test first
 * installs providers and calls OmniSdkApiManager.onAppCreate with the Robolectric application.
 * Objects such as UserDataManager and SdkConfigHolder are then read directly to check what the
 * calls stored.
 */
package com.wellevex.nosdk

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.wellevex.common.utils.SpUtils
import com.wellevex.nosdk.bean.AIHelpMessage
import com.wellevex.nosdk.bean.DeepLinkData
import com.wellevex.nosdk.bean.QueryOrderInfo
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.callback.OnFirebaseRemoteConfigFetchAndActivateCallback
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.compatible.AgeInfoCompatible
import com.wellevex.nosdk.compatible.GuestIdCompatible
import com.wellevex.nosdk.config.AgeGateConfig
import com.wellevex.nosdk.config.RemoteConfigManager
import com.wellevex.nosdk.config.SdkConfigHolder
import com.wellevex.nosdk.constants.LocalOrderStatusCode
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.utils.ApiResponses
import com.wellevex.nosdk.utils.UrlUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.wellevex.testsupport.AndroidHost
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NosdkCoreTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Providers are installed before onAppCreate, which is the order every test in these files
        // uses.
        AndroidHost.installProviders()
        OmniSdkApiManager.onAppCreate(app)
    }

    @Test
    fun legacySettersStoreAgeAndGuestAndHandleAMinor() {
        // With childProtection set to 1, the "0-12" range must give ageGateItem type 1 and rating
        // "G", and it must also turn on the stored "omni_user_do_not_sell" flag.
        AgeGateConfig.childProtection = 1
        AgeInfoCompatible.setAgeInfo("0-12", false)
        GuestIdCompatible.setGuestId("guest-1")

        assertEquals(1, UserDataManager.ageGateItem!!.type)
        assertEquals("G", UserDataManager.ageGateItem!!.ageRating)
        assertEquals("guest-1", UserDataManager.guestId)
        assertTrue(SpUtils.getBoolean(app, "omni_user_do_not_sell"))
    }

    @Test
    fun remoteConfigHandsOutDefaultsAfterFetchAndActivate() {
        val manager = RemoteConfigManager()
        manager.init(app, 3600, 60, null)
        manager.setDefaults("""{"title":"hello","count":5,"on":true,"ratio":1.5}""")
        var result: String? = null
        // result is read right after fetchAndActivate with no waiting, so the callback must run
        // before the call returns, or result!! throws.
        manager.fetchAndActivate(object : OnFirebaseRemoteConfigFetchAndActivateCallback {
            override fun onSuccess(json: String) { result = json }
            override fun onFailed(msg: String) { result = "failed $msg" }
        })

        val json = JSONObject(result!!)
        assertTrue(json.getBoolean("success"))
        // With only defaults set, the activation reports success but "changed" is false.
        assertFalse(json.getBoolean("changed"))
        assertEquals("hello", manager.getString("title"))
        assertEquals(5L, manager.getLong("count"))
        assertTrue(manager.getBoolean("on"))
        assertEquals(1.5, manager.getDouble("ratio"), 0.0)
        // Missing keys and mismatched types fall back to empty values: "missing" gives "" and,
        // because "title" holds a string, getLong("title") gives 0.
        assertEquals("", manager.getString("missing"))
        assertEquals(0L, manager.getLong("title"))
    }

    @Test
    fun serverConfigOrdersLoginChannelsAndKeepsSwitches() {
        // Four entries come in but only three channels come out, both in loginChannelList and in
        // channelSet, and the expected order differs from the input order.
        SdkConfigHolder.parseLoginChannels(JSONArray(
            """[{"channelID":0,"priority":9},{"channelID":1,"priority":1},{"channelID":2,"priority":5},{"channelID":99,"priority":7}]"""))
        SdkConfigHolder.parseServerConfig(JSONObject("""{"showAllowSellSwitch":1}"""))
        SdkConfigHolder.parseRemoteParams(JSONObject("""{"event":"spring"}"""))

        assertEquals(listOf(ChannelType.LOGIN_GOOGLE_PLAY, ChannelType.LOGIN_FACE_BOOK, ChannelType.LOGIN_GUEST),
            SdkConfigHolder.loginChannelList.map { it.channel })
        assertEquals(3, SdkConfigHolder.channelSet.size)
        assertEquals(1, SdkConfigHolder.serverConfig.showAllowSellSwitch)
        // Remote params keep the raw JSON object, so any key the server sends can be read back.
        assertEquals("spring", SdkConfigHolder.remoteParams.params.getString("event"))
    }

    @Test
    fun helpersBuildWhatTheGameReads() {
        // The code is not passed through unchanged: an input of 10006 must come out as code 10011
        // with success false.
        val code = JSONObject(ApiResponses.codeResponse(10006, "x"))
        assertEquals(10011, code.getInt("code"))
        assertFalse(code.getBoolean("success"))

        val link = DeepLinkData().apply { linkID = "L1"; isFirstInstallData = true; timeStamp = 7 }
        val back = DeepLinkData.parseJson(link.toJson())
        assertEquals("L1", back.linkID)
        assertTrue(back.isFirstInstallData)
        // Input that is not JSON gives a blank DeepLinkData instead of throwing.
        assertTrue(DeepLinkData.parseJson("not json").isBlank())

        assertEquals(0, JSONObject(AIHelpMessage(AIHelpMessage.TYPE_INAPP, mapOf("k" to "v")).toJson()).getInt("omni_push_type"))

        // Status 5 in the server JSON maps to ORDER_STATUS_SHIP_FINISH, and the "sn" field becomes
        // sdkOrderId.
        val order = QueryOrderInfo.parseOrderInfo(JSONObject("""{"sn":"S1","status":5,"productID":"p"}"""))!!
        assertEquals(LocalOrderStatusCode.ORDER_STATUS_SHIP_FINISH, order.sdkOrderStatus)
        assertEquals("S1", order.sdkOrderId)

        // Both the query and the fragment are cut, leaving only the path.
        assertEquals("a/b", UrlUtils.stripQueryAndFragment("a/b?x=1#t"))
    }

    @Test
    fun logoutForgetsTheUser() {
        // Setting currentUser directly is enough for userInfo to report the account; logout then
        // clears it back to null.
        UserDataManager.currentUser = User("token", "aid-1")
        assertEquals("aid-1", OmniSdkApiManager.userInfo!!.accountId)

        OmniSdkApiManager.logout("user_center")

        assertNull(OmniSdkApiManager.userInfo)
    }
}
