/*
 * Sends the SDK's HTTP requests to its backend: init, login and account transfer, age gate,
 * consent flags, product and order calls, deep links, log upload, contact form and a generic game
 * post. Most public methods start from a fresh common parameter map, add endpoint fields and often
 * a sessionID header, then hand off to one private post helper, which attaches an HMAC-SHA256
 * signature header and a shard id header. Login and order-creation methods first pass through
 * checkLimitService, which resolves a store region, caches it in SdkConfigHolder, and only then
 * builds the parameters. Responses run through ApiCallback, which parses the envelope, records
 * failures and server time, and forwards to a ResponseCallback, on the UI thread when asked. The
 * trimmed SDK version and the shard id are computed once and kept in static fields.
 */
package com.wellevex.nosdk.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.wellevex.common.env.EnvApiManager;
import com.wellevex.common.utils.DeviceUtils;
import com.wellevex.common.utils.LastServerTimeUtil;
import com.wellevex.common.utils.LogUtils;
import com.wellevex.common.utils.MultiLanguageUtils;
import com.wellevex.common.utils.SecurityUtils;
import com.wellevex.common.utils.ThreadHelper;
import com.wellevex.network.HttpUtils;
import com.wellevex.network.Request;
import com.wellevex.network.okhttp.OkHttpRequestManager;
import com.wellevex.nosdk.OmniSdkApiManager;
import com.wellevex.nosdk.R;
import com.wellevex.nosdk.bean.AgeGateItem;
import com.wellevex.nosdk.bean.DeepLinkPageParam;
import com.wellevex.nosdk.bean.GameContactUsParam;
import com.wellevex.nosdk.bean.GamePostRequestResponse;
import com.wellevex.nosdk.bean.GetAnnouncementParam;
import com.wellevex.nosdk.bean.PaymentParams;
import com.wellevex.nosdk.bean.PopBoxBean;
import com.wellevex.nosdk.bean.RequestSocialChannelTokenParam;
import com.wellevex.nosdk.bean.User;
import com.wellevex.nosdk.bi.BiHelper;
import com.wellevex.nosdk.bi.BiTracker;
import com.wellevex.nosdk.callback.OnSdkCallback;
import com.wellevex.nosdk.callback.OnSdkSingleCallback;
import com.wellevex.nosdk.config.GameConfig;
import com.wellevex.nosdk.config.SdkConfigHolder;
import com.wellevex.nosdk.data.UserDataManager;
import com.wellevex.nosdk.data.database.table.OrderRecord;
import com.wellevex.nosdk.logan.LoganHelper;
import com.wellevex.nosdk.manager.PayStoreConfigManager;
import com.wellevex.nosdk.utils.ContextHelper;
import com.wellevex.nosdk.utils.DebugHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request methods return nothing; their results arrive only through the callbacks passed in, and
 * the only shared state is the two static caches below plus values held in SdkConfigHolder.
 */
public class SdkApiRequests {

    /**
     * Shard id string filled by getSid; it stays null until a non-empty shard key is seen and is
     * then reused for every later request in the process, even if the shard key changes.
     */
    private static String cachedSid;
    /**
     * SDK version with everything from the first hyphen onward removed, filled lazily by
     * getSdkVersion2 on the first call.
     */
    private static String sdkVersion;

    /**
     * Each call builds a new HashMap, so callers can add or overwrite fields without touching
     * other requests. When no app context is available the gv, pk and appsflyerID fields are still
     * put, as empty strings, so the key set stays the same.
     */
    public static Map getCommonParams() {
        Map params = new HashMap();
        GameConfig config = GameConfig.INSTANCE;
        params.put("gameID", config.getGameId());
        params.put("sv", getSdkVersion2());
        Context context = OmniSdkApiManager.getInstance().getAppContext();
        params.put("gv", context != null ? DeviceUtils.getVersionName(context) : "");
        params.put("pk", context != null ? context.getPackageName() : "");
        params.put("sysLang", DeviceUtils.getSystemLanguage());
        params.put("lang", MultiLanguageUtils.getGameLang());
        params.put("os", DeviceUtils.getSystemVersion());
        // os_code is the numeric API level, while os holds the version string from DeviceUtils.
        params.put("os_code", Build.VERSION.SDK_INT);
        params.put("dBrand", DeviceUtils.getDeviceBrand());
        // dModel repeats the brand before the model with one space between, so brand B and model M
        // give "B M".
        params.put("dModel", DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getDeviceModel());
        params.put("client", config.getClientType());
        params.put("platform", "ANDROID");
        params.put("udid", UserDataManager.getInstance().getUdid());
        params.put("appsflyerID", context != null ? OmniSdkApiManager.getInstance().getAppsFlyerUID(context) : "");
        params.put("firebaseAppInstanceID", UserDataManager.getInstance().getFirebaseAppInstanceId());
        return params;
    }

    /**
     * The signature is HMAC-SHA256 keyed with the game key over the org.json text of the whole
     * map, so it only matches when computed after the last field is put. buildHeaders is the only
     * caller.
     */
    private static String signParams(Map params) {
        StringBuilder sb = new StringBuilder();
        JSONObject jsonObject = new JSONObject(params);
        sb.append(jsonObject.toString());
        return SecurityUtils.HMAC_SHA256(GameConfig.INSTANCE.getGameKey(), sb.toString());
    }

    /**
     * Trims at the first hyphen: "3.4.0-rc1" becomes "3.4.0", and a value without a hyphen is kept
     * whole. The result is cached, so the manager is asked only once.
     */
    private static String getSdkVersion2() {
        if (sdkVersion == null) {
            sdkVersion = OmniSdkApiManager.getInstance().getSdkVersion();
            if (sdkVersion.contains("-")) {
                sdkVersion = sdkVersion.substring(0, sdkVersion.indexOf("-"));
            }
        }
        return sdkVersion;
    }

    /**
     * Init request carrying the age-check flag and platform channel. It always uses
     * postWithHeaders whatever the debug setting, and the callback is not moved to the UI thread.
     */
    public static void init(boolean needSidForInitRequest, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("checkAge", needSidForInitRequest);
        params.put("platformChannel", GameConfig.getPlatformChannel());
        postWithHeaders(ApiUrl.getInitUrl(), null, params, new ApiCallback(ApiUrl.getInitUrl(), callback, false));
    }

    /**
     * Same payload as init but with a caller-chosen connect timeout. In debug it goes straight
     * through OkHttp via postIpConnect; otherwise via postV2WithHeaders, and the four-argument
     * ApiCallback makes a transport code of -2 report 10037 instead of 10006. This is the only use
     * of that constructor here.
     */
    public static void initWithChannel(boolean needSidForInitRequest,int connectTimeout, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("checkAge", needSidForInitRequest);
        params.put("platformChannel", GameConfig.getPlatformChannel());
        if (SdkConfigHolder.INSTANCE.isDebugEnabled()) {
            postIpConnect(ApiUrl.getInitUrl(), null, params,  new ApiCallback(ApiUrl.getInitUrl(), callback, false), connectTimeout);
        } else {
            postV2WithHeaders(ApiUrl.getInitUrl(), null, params,  new ApiCallback(ApiUrl.getInitUrl(), callback, false, true), connectTimeout);
        }
    }

    /**
     * The request is built only inside the checkLimitService callback, after the store region is
     * known. The result is delivered on the UI thread.
     */
    public static void guestLogin(String guestUid, AgeGateItem ageGateItem, ResponseCallback callback) {
        checkLimitService(new OnSdkSingleCallback<String>() {
            @Override
            public void onCallback(String s) {
                // s is null when getLoginTimeout is 0 and may be empty after a failed lookup;
                // getCommonParamsWithRegion turns both into an empty storeRegion.
                Map params = getCommonParamsWithRegion(s);
                // Age fields are optional here: without an age gate item neither age nor ageType
                // is sent.
                if (ageGateItem != null) {
                    params.put("age", ageGateItem.getAge());
                    params.put("ageType", ageGateItem.getType());
                }
                params.put("guestUid", guestUid);
                params.put("linkID", UserDataManager.getInstance().getLinkId());
                // isLimitService carries the raw getLoginTimeout value, the same number
                // checkLimitService tested to decide whether to fetch a region.
                params.put("isLimitService", SdkConfigHolder.INSTANCE.getLoginTimeout());
                // Debug mode routes through postDefault (direct OkHttp post, connect timeout -1);
                // otherwise postWithHeaders with the default timeout. Both sign the same params
                // and add the same sid header; several methods below follow this pattern.
                if (SdkConfigHolder.INSTANCE.isDebugEnabled()) {
                    postDefault(ApiUrl.getGuestLoginUrl(), null, params, new ApiCallback(ApiUrl.getGuestLoginUrl(), callback, true));
                } else {
                    postWithHeaders(ApiUrl.getGuestLoginUrl(), null, params, new ApiCallback(ApiUrl.getGuestLoginUrl(), callback, true));
                }
            }
        });

    }

    /**
     * Exchanges a channel login (channel id, channel uid and channel session) for an account. The
     * channel session goes in the body as sessionID, not in the header.
     */
    public static void authChannelToken(int channelId, String sdkUid, String sessionId, AgeGateItem ageGateItem, ResponseCallback callback) {
        checkLimitService(new OnSdkSingleCallback<String>() {
            @Override
            public void onCallback(String s) {
                Map params = getCommonParamsWithRegion(s);
                params.put("channelID", channelId);
                params.put("sdkUid", sdkUid);
                params.put("sessionID", sessionId);
                params.put("linkID", UserDataManager.getInstance().getLinkId());
                if (ageGateItem != null) {
                    params.put("age", ageGateItem.getAge());
                    params.put("ageType", ageGateItem.getType());
                }
                params.put("isLimitService", SdkConfigHolder.INSTANCE.getLoginTimeout());
                if (SdkConfigHolder.INSTANCE.isDebugEnabled()) {
                    postDefault(ApiUrl.getAuthChannelTokenUrl(), null, params,
                            new ApiCallback(ApiUrl.getAuthChannelTokenUrl(), callback, true));
                } else {
                    postWithHeaders(ApiUrl.getAuthChannelTokenUrl(), null, params,
                            new ApiCallback(ApiUrl.getAuthChannelTokenUrl(), callback, true));
                }
            }
        });
    }

    /**
     * Logs in with an existing session token, which goes in the sessionID header; no age fields
     * are sent.
     */
    public static void tokenLogin(int channelId, String sessionId, ResponseCallback callback) {
        checkLimitService(new OnSdkSingleCallback<String>() {
            @Override
            public void onCallback(String s) {
                Map params = getCommonParamsWithRegion(s);
                params.put("channelID", channelId);
                params.put("linkID", UserDataManager.getInstance().getLinkId());
                params.put("isLimitService", SdkConfigHolder.INSTANCE.getLoginTimeout());
                Map headers = new HashMap();
                headers.put("sessionID", sessionId);
                if (SdkConfigHolder.INSTANCE.isDebugEnabled()) {
                    postDefault(ApiUrl.getTokenLoginUrl(), headers, params, new ApiCallback(ApiUrl.getTokenLoginUrl(), callback, true));
                } else {
                    postWithHeaders(ApiUrl.getTokenLoginUrl(), headers, params, new ApiCallback(ApiUrl.getTokenLoginUrl(), callback, true));
                }
            }
        });

    }

    /**
     * Unlike the login methods, ageGateItem must be non-null here, and the age type is sent under
     * "type" rather than "ageType".
     */
    public static void saveAgeInfo(String sessionId, AgeGateItem ageGateItem, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("age", ageGateItem.getAge());
        params.put("type", ageGateItem.getType());
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        if (SdkConfigHolder.INSTANCE.isDebugEnabled()) {
            postDefault(ApiUrl.getSaveAgeInfoUrl(), headers, params, new ApiCallback(ApiUrl.getSaveAgeInfoUrl(), callback, false));
        } else {
            postWithHeaders(ApiUrl.getSaveAgeInfoUrl(), headers, params, new ApiCallback(ApiUrl.getSaveAgeInfoUrl(), callback, false));
        }
    }

    /**
     * Has no debug branch: it always goes through postWithHeaders.
     */
    public static void queryAgeInfo(String sessionId, ResponseCallback callback) {
        Map params = getCommonParams();
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getAgeInfoUrl(), headers, params, new ApiCallback(ApiUrl.getAgeInfoUrl(), callback, false));
    }

    /**
     * Skips checkLimitService, so no storeRegion or isLimitService is sent; the guest uid and
     * transfer code identify the account, and the result is delivered on the UI thread.
     */
    public static void transferLogin(AgeGateItem ageGateItem, String guestUid, String transferCode, ResponseCallback callback) {
        Map params = getCommonParams();
        if (ageGateItem != null) {
            params.put("age", ageGateItem.getAge());
            params.put("ageType", ageGateItem.getType());
        }
        params.put("guestUid", guestUid);
        params.put("transferCode", transferCode);
        params.put("linkID", UserDataManager.getInstance().getLinkId());
        postWithHeaders(ApiUrl.getTransferLoginUrl(), null, params, new ApiCallback(ApiUrl.getTransferLoginUrl(), callback, true));
    }

    /**
     * Needs only the session header; the result is delivered on the UI thread.
     */
    public static void createTransferCode(String sessionId, ResponseCallback callback) {
        Map params = getCommonParams();
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getCreateTransferCodeUrl(), headers, params, new ApiCallback(ApiUrl.getCreateTransferCodeUrl(), callback, true));
    }

    /**
     * Sends the transfer code in the body and the current session in the header; the result is
     * delivered on the UI thread.
     */
    public static void transferAccount(String sessionId, String transferCode, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("transferCode", transferCode);
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getTransferAccountUrl(), headers, params, new ApiCallback(ApiUrl.getTransferAccountUrl(), callback, true));
    }

    /**
     * Records that a pop-up box was handled, identified by its type, version and sub type.
     */
    public static void saveBoxHistory(String sessionId, PopBoxBean bean, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("boxType", bean.getBoxType());
        params.put("version", bean.getVersion());
        params.put("subType", bean.getSubType());
        // allowSell is sent only when upload isn't forbidden and showMailAllow is 1; then a
        // default of 0 maps to 2 and any other default to 1. Example: showMailAllow 1 and
        // defaultMailAllow 0 give allowSell 2; showMailAllow 0 sends no allowSell field.
        if (!bean.isForbidUploadAllowSell() && bean.getShowMailAllow() == 1) {
            if (bean.getDefaultMailAllow() == 0) {
                params.put("allowSell", 2);
            } else {
                params.put("allowSell", 1);
            }
        }
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        if (SdkConfigHolder.INSTANCE.isDebugEnabled()) {
            postDefault(ApiUrl.getSaveBoxHistoryUrl(), headers, params, new ApiCallback(ApiUrl.getSaveBoxHistoryUrl(), callback, false));
        } else {
            postWithHeaders(ApiUrl.getSaveBoxHistoryUrl(), headers, params, new ApiCallback(ApiUrl.getSaveBoxHistoryUrl(), callback, false));
        }
    }

    /**
     * Sends the given value unchanged, with "from" naming where the change came from; the result
     * is delivered on the UI thread.
     */
    public static void setAllowSell(String sessionId, int allowSell, String from, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("allowSell", allowSell);
        params.put("from", from);
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getSetAllowSellUrl(), headers, params, new ApiCallback(ApiUrl.getSetAllowSellUrl(), callback, true));
    }

    public static void queryAllowSellState(String sessionId, ResponseCallback callback) {
        Map params = getCommonParams();
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getAllowSellStateUrl(), headers, params, new ApiCallback(ApiUrl.getAllowSellStateUrl(), callback, true));
    }

    /**
     * mail must be non-null, since its bytes are read directly. The platform argument is sent
     * under the key channelID.
     */
    public static void saveUserInfo(String sessionId, int platform, String mail, ResponseCallback callback) {
        Map params = getCommonParams();
        // The mail address is AES-128 encrypted with the game key bytes as key, then encoded by
        // safeBase64Encode with flag 2, so the plain address never appears in the body.
        params.put("mail", SecurityUtils.safeBase64Encode(SecurityUtils.getAES128Encode(GameConfig.INSTANCE.getGameKey().getBytes(), mail.getBytes()), 2));
        params.put("channelID", platform);
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getSaveUserInfoUrl(), headers, params, new ApiCallback(ApiUrl.getSaveUserInfoUrl(), callback, false));
    }

    /**
     * Uses the user's token as the session header.
     */
    public static void queryMailAllowState(User user, ResponseCallback callback) {
        Map params = getCommonParams();
        Map headers = new HashMap();
        headers.put("sessionID", user.getToken());
        postWithHeaders(ApiUrl.getMailAllowStateUrl(), headers, params, new ApiCallback(ApiUrl.getMailAllowStateUrl(), callback, false));
    }

    /**
     * Sends only gameID, not the common params, though postWithHeaders still signs that one-field
     * map and adds sid.
     */
    public static void queryGeoIpDetail(ResponseCallback callback) {
        Map params = new HashMap();
        params.put("gameID", GameConfig.INSTANCE.getGameId());
        postWithHeaders(ApiUrl.getGeoIpDetailUrl(), null, params, new ApiCallback(ApiUrl.getGeoIpDetailUrl(), callback, false));
    }

    /**
     * A null or empty goodsId becomes an empty int array, so the goodsID key is always present.
     */
    public static void queryProductList(String sessionId, int channelId, int[] goodsId, ResponseCallback callback) {
        Map params = getCommonParams();
        if (goodsId != null && goodsId.length > 0) {
            params.put("goodsID", goodsId);
        } else {
            params.put("goodsID", new int[0]);
        }
        params.put("channelID", channelId);
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        if (SdkConfigHolder.INSTANCE.isDebugEnabled()) {
            postDefault(ApiUrl.getProductListUrl(), headers, params, new ApiCallback(ApiUrl.getProductListUrl(), callback, false));
        } else {
            postWithHeaders(ApiUrl.getProductListUrl(), headers, params, new ApiCallback(ApiUrl.getProductListUrl(), callback, false));
        }
    }

    /**
     * Same body as queryProductList, but the headers start from buildHeaders, so they already hold
     * Nosdk-Sign and sid before sessionID is added; postWithHeaders then adds signed headers from
     * the same params again. There is no debug branch.
     */
    public static void querySubProductList(String sessionId, int channelId, int[] goodsId, ResponseCallback callback) {
        Map params = getCommonParams();
        if (goodsId != null && goodsId.length > 0) {
            params.put("goodsID", goodsId);
        } else {
            params.put("goodsID", new int[0]);
        }
        params.put("channelID", channelId);
        Map headers = buildHeaders(params);
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getSubProductListUrl(), headers, params, new ApiCallback(ApiUrl.getSubProductListUrl(), callback, false));
    }

    /**
     * Here goodsID is a single game product id, not an array.
     */
    public static void queryLastOrder(String sessionId, int channelId, int gameProductId, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("goodsID", gameProductId);
        params.put("channelID", channelId);
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getLastOrderUrl(), headers, params, new ApiCallback(ApiUrl.getLastOrderUrl(), callback, false));
    }

    /**
     * Built after the store region is resolved. Note the field mapping: goodsID comes from
     * getGoodsId, rechargeID from getGameProductId, and aid from the user's account id.
     */
    public static void createOrder(int channelId, User user, PaymentParams paymentParams, ResponseCallback callback) {
        checkLimitService(new OnSdkSingleCallback<String>() {
            @Override
            public void onCallback(String s) {
                Map params = getCommonParamsWithRegion(s);
                params.put("aid", user.getAccountId());
                params.put("channelID", channelId);
                params.put("extInfo", paymentParams.getExtInfo());
                params.put("goodsCount", paymentParams.getGoodsCount());
                params.put("goodsID", paymentParams.getGoodsId());
                params.put("serverID", paymentParams.getServerId());
                params.put("rechargeID", paymentParams.getGameProductId());
                params.put("isLimitService", SdkConfigHolder.INSTANCE.getLoginTimeout());
                Map headers = new HashMap();
                headers.put("sessionID", user.getToken());
                if (SdkConfigHolder.INSTANCE.isDebugEnabled()) {
                    postDefault(ApiUrl.getCreateOrderUrl(), headers, params, new ApiCallback(ApiUrl.getCreateOrderUrl(), callback, false));
                } else {
                    postWithHeaders(ApiUrl.getCreateOrderUrl(), headers, params, new ApiCallback(ApiUrl.getCreateOrderUrl(), callback, false));
                }
            }
        });

    }

    /**
     * Account details for the given session; delivered on the UI thread.
     */
    public static void queryAccountInfo(String sessionId, ResponseCallback callback) {
        Map params = getCommonParams();
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getAccountInfoUrl(), headers, params, new ApiCallback(ApiUrl.getAccountInfoUrl(), callback, true));
    }

    /**
     * Carries two different sessions: the account's sessionKey goes in the header, while the
     * channel's session token goes in the body as sessionID.
     */
    public static void accountBind(String sessionKey, int channelId, String channelUid, String channelSessionToken, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("channelID", channelId);
        params.put("sdkUid", channelUid);
        params.put("sessionID", channelSessionToken);
        Map headers = new HashMap();
        headers.put("sessionID", sessionKey);
        postWithHeaders(ApiUrl.getAccountBindUrl(), headers, params, new ApiCallback(ApiUrl.getAccountBindUrl(), callback, true));
    }

    /**
     * Like createOrder, but without goodsCount and without a debug branch, and its headers are
     * prebuilt with buildHeaders before sessionID is added.
     */
    public static void createSubOrder(int channelId, User user, PaymentParams paymentParams, ResponseCallback callback) {
        checkLimitService(new OnSdkSingleCallback<String>() {
            @Override
            public void onCallback(String s) {
                Map params = getCommonParamsWithRegion(s);
                params.put("aid", user.getAccountId());
                params.put("channelID", channelId);
                params.put("extInfo", paymentParams.getExtInfo());
                params.put("goodsID", paymentParams.getGoodsId());
                params.put("serverID", paymentParams.getServerId());
                params.put("rechargeID", paymentParams.getGameProductId());
                params.put("isLimitService", SdkConfigHolder.INSTANCE.getLoginTimeout());
                Map headers = buildHeaders(params);
                headers.put("sessionID", user.getToken());
                postWithHeaders(ApiUrl.getCreateSubOrderUrl(), headers, params, new ApiCallback(ApiUrl.getCreateSubOrderUrl(), callback, false));
            }
        });
    }

    /**
     * The stored purchase token is base64-encoded before sending, and 8000 is passed to HttpUtils
     * as the timeout instead of the default.
     */
    public static void verifySubOrder(OrderRecord orderRecord, User user, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("channelID", orderRecord.getChannelId());
        params.put("sn", orderRecord.getSn());
        params.put("token", SecurityUtils.base64Encode(orderRecord.getToken()));
        params.put("channelOrderID", orderRecord.getChannelOrderId());
        Map headers = buildHeaders(params);
        headers.put("sessionID", user.getToken());
        postWithHeadersAndTimeout(ApiUrl.getVerifySubOrderUrl(), headers, params, new ApiCallback(ApiUrl.getVerifySubOrderUrl(), callback, false),8000);
    }

    /**
     * Adds the caller's error code as "code". In debug, 8000 is the OkHttp connect timeout;
     * otherwise it is the HttpUtils request timeout.
     */
    public static void verifyOrder(OrderRecord orderRecord, User user, String errorCode, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("channelID", orderRecord.getChannelId());
        params.put("sn", orderRecord.getSn());
        params.put("token", SecurityUtils.base64Encode(orderRecord.getToken()));
        params.put("code", errorCode);
        params.put("channelOrderID", orderRecord.getChannelOrderId());
        Map headers = new HashMap();
        headers.put("sessionID", user.getToken());
        if (SdkConfigHolder.INSTANCE.isDebugEnabled()) {
            postIpConnect(ApiUrl.getVerifyOrderUrl(), headers, params, new ApiCallback(ApiUrl.getVerifyOrderUrl(), callback, false), 8000);
        } else {
            postWithHeadersAndTimeout(ApiUrl.getVerifyOrderUrl(), headers, params,  new ApiCallback(ApiUrl.getVerifyOrderUrl(), callback, false), 8000);
        }
    }


    /**
     * Uses the same empty-array rule for goodsID as the product list queries, plus the caller's
     * country; timeout argument 8000.
     */
    public static void query3PPProductInfo(User user, int[] goodsId,String country, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("country", country);
        if (goodsId != null && goodsId.length > 0) {
            params.put("goodsID", goodsId);
        } else {
            params.put("goodsID", new int[0]);
        }
        Map headers = new HashMap();
        headers.put("sessionID", user.getToken());
        postWithHeadersAndTimeout(ApiUrl.get3PPProductInfoUrl(), headers, params, new ApiCallback(ApiUrl.get3PPProductInfoUrl(), callback, false), 8000);
    }

    /**
     * Built after the store region is resolved; unlike createOrder it sends no aid, channelID or
     * goodsCount, and it passes timeout argument 8000.
     */
    public static void create3PPOrder(User user, int goodsId, String serverId, String rechargeId, String extInfo, ResponseCallback callback) {
        checkLimitService(new OnSdkSingleCallback<String>() {
            @Override
            public void onCallback(String s) {
                Map params = getCommonParamsWithRegion(s);
                params.put("extInfo",extInfo);
                params.put("goodsID",goodsId);
                params.put("serverID",serverId);
                params.put("rechargeID",rechargeId);
                params.put("isLimitService", SdkConfigHolder.INSTANCE.getLoginTimeout());
                Map headers = new HashMap();
                headers.put("sessionID", user.getToken());
                postWithHeadersAndTimeout(ApiUrl.get3PPCreateOrderUrl(), headers, params, new ApiCallback(ApiUrl.get3PPCreateOrderUrl(), callback, false), 8000);
            }
        });

    }

    /**
     * Looks up an order by its serial number sn with the user's session.
     */
    public static void query3PPOrderStatus(User user, String sn, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("sn",sn);
        Map headers = new HashMap();
        headers.put("sessionID", user.getToken());
        postWithHeaders(ApiUrl.get3PPOrderStatusUrl(), headers, params, new ApiCallback(ApiUrl.get3PPOrderStatusUrl(), callback, false));
    }

    /**
     * Hands the callback a store region in one of three ways. With getLoginTimeout 0 it calls back
     * at once with null and no network call. With a cached server URL, including "", it calls back
     * at once with that value. Only when the cache is null does it fetch the pay store config and
     * call back later.
     */
    private static void checkLimitService(OnSdkSingleCallback onSdkSingleCallback) {
        int loginTimeout = SdkConfigHolder.INSTANCE.getLoginTimeout();
        if (loginTimeout == 0) {
            onSdkSingleCallback.onCallback(null);
        } else {
            String url = SdkConfigHolder.INSTANCE.getServerUrl();
            if (url == null) {
                LogUtils.d("checkLimitService, getPayStoreConfig");
                PayStoreConfigManager.getPayStoreConfig(new OnSdkCallback<String>() {
                    @Override
                    public void onFailed(int code, String errorMsg) {
                        // Caching "" instead of leaving null marks the lookup as done, so a failed
                        // fetch isn't repeated for every later login or order.
                        SdkConfigHolder.INSTANCE.setServerUrl("");
                        onSdkSingleCallback.onCallback("");
                    }

                    @Override
                    public void onSuccess(String s) {
                        // A null success value is treated like a failure: "" is cached and passed
                        // on.
                        if (s != null) {
                            SdkConfigHolder.INSTANCE.setServerUrl(s);
                            onSdkSingleCallback.onCallback(s);
                        } else {
                            SdkConfigHolder.INSTANCE.setServerUrl("");
                            onSdkSingleCallback.onCallback("");
                        }
                    }
                });
            } else {
                onSdkSingleCallback.onCallback(url);
            }
        }
    }

    /**
     * Same keys as getCommonParams plus storeRegion. Example: region "US" gives storeRegion "US",
     * while null or "" gives storeRegion "".
     */
    public static Map getCommonParamsWithRegion(String region) {
        Map params = new HashMap();
        GameConfig config = GameConfig.INSTANCE;
        params.put("gameID", config.getGameId());
        params.put("sv", getSdkVersion2());
        Context context = OmniSdkApiManager.getInstance().getAppContext();
        params.put("gv", context != null ? DeviceUtils.getVersionName(context) : "");
        params.put("pk", context != null ? context.getPackageName() : "");
        params.put("sysLang", DeviceUtils.getSystemLanguage());
        params.put("lang", MultiLanguageUtils.getGameLang());
        params.put("os", DeviceUtils.getSystemVersion());
        params.put("os_code", Build.VERSION.SDK_INT);
        params.put("dBrand", DeviceUtils.getDeviceBrand());
        params.put("dModel", DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getDeviceModel());
        params.put("client", config.getClientType());
        params.put("platform", "ANDROID");
        params.put("udid", UserDataManager.getInstance().getUdid());
        params.put("appsflyerID", context != null ? OmniSdkApiManager.getInstance().getAppsFlyerUID(context) : "");
        params.put("firebaseAppInstanceID", UserDataManager.getInstance().getFirebaseAppInstanceId());
        if (!TextUtils.isEmpty(region)) {
            params.put("storeRegion", region);
        } else {
            params.put("storeRegion", "");
        }
        return params;
    }

    /**
     * The header map is empty, so only the signed headers from the post helper are sent.
     */
    public static void queryDeeplinkInfo(String linkId, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("linkID", linkId);
        Map headers = new HashMap();
        postWithHeaders(ApiUrl.getDeeplinkInfoUrl(), headers, params, new ApiCallback(ApiUrl.getDeeplinkInfoUrl(), callback, false));
    }

    /**
     * 按屏幕尺寸和UA匹配深度链接信息
     */
    public static void matchDeeplinkInfo(String ua, ResponseCallback callback) {
        // Screen width and height are sent as strings, and only when an app context exists;
        // userAgent is always put.
        Map params = getCommonParams();
        Context context = OmniSdkApiManager.getInstance().getAppContext();
        if (context != null) {
            int width = DeviceUtils.getRealWidth(context);
            int height = DeviceUtils.getRealHeight(context);
            params.put("screenWidth", String.valueOf(width));
            params.put("screenHeight", String.valueOf(height));
        }
        params.put("userAgent", ua);
        postWithHeaders(ApiUrl.getMatchDeeplinkInfoUrl(), null, params, new ApiCallback(ApiUrl.getMatchDeeplinkInfoUrl(), callback, false));
    }

    /**
     * The device udid argument is sent under the key "flag", next to the account id; delivered on
     * the UI thread.
     */
    public static void queryAuthToken(User user, String deviceUdid, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("aid", user.getAccountId());
        params.put("flag", deviceUdid);
        Map headers = new HashMap();
        headers.put("sessionID", user.getToken());
        postWithHeaders(ApiUrl.getAuthTokenUrl(), headers, params, new ApiCallback(ApiUrl.getAuthTokenUrl(), callback, true));
    }

    /**
     * The session id travels in the body only; no session header is sent.
     */
    public static void queryGoogleGamesRecallData(String sessionId, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getGoogleGamesRecallQueryDataUrl(), null, params, new ApiCallback(ApiUrl.getGoogleGamesRecallQueryDataUrl(), callback, false));
    }

    /**
     * Sends two sessions: the user's token as the header and the separate sessionId in the body,
     * with gameData as given.
     */
    public static void saveGoogleGamesRecallData(User user, String sessionId, String gameData, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("gameData", gameData);
        params.put("sessionID", sessionId);
        Map headers = new HashMap();
        headers.put("sessionID", user.getToken());
        postWithHeaders(ApiUrl.getGoogleGamesRecallSaveDataUrl(), headers, params, new ApiCallback(ApiUrl.getGoogleGamesRecallSaveDataUrl(), callback, false));
    }

    public static void queryPinCode(String sessionId, ResponseCallback callback) {
        Map params = getCommonParams();
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getPinCodeUrl(), headers, params, new ApiCallback(ApiUrl.getPinCodeUrl(), callback, false));
    }

    /**
     * The channelName argument is sent under the key "currency".
     */
    public static void checkWebPay(User user, String channelName, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("currency", channelName);
        Map headers = new HashMap();
        headers.put("sessionID", user.getToken());
        postWithHeaders(ApiUrl.getCheckWebPayUrl(), headers, params, new ApiCallback(ApiUrl.getCheckWebPayUrl(), callback, false));
    }

    /**
     * Needs no session; the result is delivered on the UI thread.
     */
    public static void checkAnrState(ResponseCallback callback) {
        Map params = getCommonParams();
        postWithHeaders(ApiUrl.getAnrStateUrl(), null, params, new ApiCallback(ApiUrl.getAnrStateUrl(), callback, true));
    }

    /**
     * Uses the user's token as the session header.
     */
    public static void queryCustomInfo(User user, ResponseCallback callback) {
        Map params = getCommonParams();
        Map headers = new HashMap();
        headers.put("sessionID", user.getToken());
        postWithHeaders(ApiUrl.getCustomInfoUrl(), headers, params, new ApiCallback(ApiUrl.getCustomInfoUrl(), callback, false));
    }

    /**
     * Generic pass-through POST for the game. Every outcome, including bad input, is reported by
     * calling postRequestCallback with a GamePostRequestResponse serialized to a JSON string. The
     * extra value, when not empty, is echoed back in that response.
     */
    public static void postGameRequest(String url, String postJson, String extra, OnSdkSingleCallback postRequestCallback) {
        final GamePostRequestResponse response = new GamePostRequestResponse();
        if (!TextUtils.isEmpty(extra)) {
            response.setExtra(extra);
        }
        // An empty url stops here with PARAM_ERROR, before any parameters are built.
        if (TextUtils.isEmpty(url)) {
            response.setSuccess(false);
            response.setCode(GamePostRequestResponse.PARAM_ERROR);
            response.setMsg("url is empty");
            postRequestCallback.onCallback(JSON.toJSONString(response));
            return;
        } else {
            response.setUrl(url);
        }

        Map params = getCommonParams();
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(postJson);
            // A parse result that is null or has no entries leaves only the common params.
            if (jsonObject != null && !jsonObject.isEmpty()) {
                Map<String, Object> postMaps = jsonObject.getInnerMap();
                Set<String> keys = postMaps.keySet();
                for (String key : keys) {
                    // Game keys may not overlap the common params; the first clash aborts with
                    // PARAM_ERROR naming that key. Example: a body {"udid":"x"} is rejected
                    // because udid is a common key.
                    if (params.containsKey(key)) {
                        response.setSuccess(false);
                        response.setCode(GamePostRequestResponse.PARAM_ERROR);
                        response.setMsg("request param is conflict with key: " + key);
                        postRequestCallback.onCallback(JSON.toJSONString(response));
                        return;
                    }
                }
                //收集传入的key，value
                params.putAll(postMaps);
            }
        } catch (Exception e) {
            // Any exception in parsing or checking, including malformed JSON, is reported as
            // PARAM_ERROR "request param is not valid json".
            e.printStackTrace();
            response.setSuccess(false);
            response.setCode(GamePostRequestResponse.PARAM_ERROR);
            response.setMsg("request param is not valid json");
            postRequestCallback.onCallback(JSON.toJSONString(response));
            return;
        }
        // Signed after the merge, so the signature covers the game's fields too. sessionID is
        // added only when a user is logged in.
        Map headers = buildHeaders(params);
        User user = UserDataManager.getInstance().getCurrentUser();
        if (user != null) {
            headers.put("sessionID", user.getToken());
        }
        // Posts with timeout argument 20000, longer than the 8000 used by the order calls.
        HttpUtils.post(url, headers, params, 20000, new HttpUtils.Callback() {
            @Override
            public void onFailure(int code, String msg) {
                response.setSuccess(false);
                response.setCode(GamePostRequestResponse.NET_ERROR);
                response.setMsg("network error");
                // Transport code -1 is reported as httpCode 0; any other code passes through.
                response.setHttpCode(code == -1 ? 0 : code);
                try {
                    // A failure body that parses as JSON with a "c" key is reclassified as a
                    // business error, with the raw body as content. A null or non-JSON body lands
                    // in the catch and keeps NET_ERROR "network error".
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(msg);
                    if (jsonObject.containsKey("c")) {
                        response.setCode(GamePostRequestResponse.ERROR);
                        response.setMsg("business error");
                        response.setContent(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                postRequestCallback.onCallback(JSON.toJSONString(response));
            }

            @Override
            public void onSuccess(String s) {
                response.setHttpCode(200);
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
                    // getInteger returns null when "c" is missing, and unboxing that throws, so a
                    // body without "c" takes the catch path as NET_ERROR "parse response data
                    // error". Example: {"c":0} is success, {"c":5} is a business error; both keep
                    // the body as content.
                    int c = jsonObject.getInteger("c");
                    if (c == 0) {
                        response.setSuccess(true);
                        response.setMsg("success");
                        response.setCode(GamePostRequestResponse.SUCCESS);
                        response.setContent(s);
                    } else {
                        response.setSuccess(false);
                        response.setMsg("business error");
                        response.setCode(GamePostRequestResponse.ERROR);
                        response.setContent(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    response.setMsg("parse response data error");
                    response.setSuccess(false);
                    response.setCode(GamePostRequestResponse.NET_ERROR);
                    response.setContent(s);
                }

                postRequestCallback.onCallback(JSON.toJSONString(response));
            }
        }, false);
        // Logged after the post is handed to HttpUtils.
        DebugHelper.logRequest(url, headers, params);
    }

    /**
     * Nosdk-Sign is added only for non-null params; contactUs passes null to get just the sid
     * header. sid is always present.
     */
    private static Map buildHeaders(Map params) {
        Map headers = new HashMap();
        if (params != null) {
            headers.put("Nosdk-Sign", signParams(params));
        }
        headers.put("sid", getSid());
        return headers;
    }

    // Buckets the user into one of 20 shards by the CRC32 of the shard key.
    public static String getSid() {
        // A charge limit of 1 forces "-1" and is checked before the cache, so it overrides an
        // already computed id.
        if (SdkConfigHolder.INSTANCE.getChargeLimit()==1){
            return "-1";
        }
        if (null != cachedSid) {
            return cachedSid;
        }

        // An empty shard key returns "-1" without caching, so the real id is computed on the first
        // call after a key exists.
        if (TextUtils.isEmpty(UserDataManager.getInstance().getShardKey())) {
            return "-1";
        }
        CRC32 crc32 = new CRC32();
        crc32.update(UserDataManager.getInstance().getShardKey().getBytes());
        // getValue is the unsigned 32-bit checksum held in a long, so the remainder is 0 to 19.
        // Example: a checksum of 123456789 gives 123456789 mod 20 = 9, so sid "9".
        cachedSid = String.valueOf(crc32.getValue() % 20);
        LogUtils.e("SID = " + cachedSid);
        return cachedSid;


    }

    /**
     * Posts with exactly the headers given and adds no signature; used by contactUs, which builds
     * its own headers.
     */
    private static void postAndLog(String url, Map headers, Map params, HttpUtils.Callback callback) {
        HttpUtils.post(url, headers, params, callback, false);
        DebugHelper.logRequest(url, headers, params);
    }

    /**
     * Uses Request.defaultTimeout as the timeout.
     */
    private static void postWithHeaders(String url, final Map headers, final Map params, HttpUtils.Callback callback) {
        postWithHeadersAndTimeout(url, headers, params, callback, Request.defaultTimeout);
    }

    /**
     * Headers are attached inside the request-setup lambda: caller headers first, then signed
     * headers computed from params at that point, then the final header map is logged.
     * connectTimeout is passed on to postV2.
     */
    private static void postV2WithHeaders(String url, final Map headers, final Map params, HttpUtils.Callback callback, int connectTimeout ) {
        HttpUtils.postV2(url, params, connectTimeout, callback, false, request -> {
            if (headers != null && !headers.isEmpty()) {
                request.addHeaders(headers);
            }
            request.addHeaders(buildHeaders(params));
            preHandleRequestLog(url, request, params);
        });
    }

    /**
     * Same header order as postV2WithHeaders, with the timeout passed to HttpUtils.post.
     */
    private static void postWithHeadersAndTimeout(String url, final Map headers, final Map params, HttpUtils.Callback callback, int timeout) {
        HttpUtils.post(url, params, timeout, callback, false, request -> {
            if (headers != null && !headers.isEmpty()) {
                request.addHeaders(headers);
            }
            request.addHeaders(buildHeaders(params));
            preHandleRequestLog(url, request, params);
        });
    }

    // Posts over a direct IP connection with a connect timeout of -1.
    private static void postDefault(String url, final Map headers, final Map params, HttpUtils.Callback callback) {
        postIpConnect(url, headers, params, callback, -1);
    }

    // Posts over a direct IP connection through OkHttp, merging the given headers over the signed ones.
    private static void postIpConnect(String url, final Map headers, final Map params, HttpUtils.Callback callback, int connectTimeout) {
        // Here the caller's headers are put over the signed map, so a caller key equal to sid or
        // Nosdk-Sign would replace the computed value.
        LogUtils.d("use ip connect request = " + url);
        Map header = buildHeaders(params);
        if (headers != null && !headers.isEmpty()) {
            header.putAll(headers);
        }
        com.wellevex.network.LogUtils.d("postIpConnect");
        com.wellevex.network.LogUtils.d("url=" + url);
        com.wellevex.network.LogUtils.d("header=" + header);
        com.wellevex.network.LogUtils.d("params=" + params);
        DebugHelper.logRequest(url, header, params);
        OkHttpRequestManager.post(url, header, params, callback, connectTimeout);
    }

    private static void preHandleRequestLog(String url, Request request, Map params) {
        // Reads headers back from the request, so the log shows what was actually attached.
        Map header = request.getHeader();
        com.wellevex.network.LogUtils.d("preHandleRequest");
        com.wellevex.network.LogUtils.d("url=" + url);
        com.wellevex.network.LogUtils.d("header=" + (header != null ? header.toString() : null));
        com.wellevex.network.LogUtils.d("params=" + params);
        DebugHelper.logRequest(url, header, params);
    }

    /**
     * Log upload uses its own signature: the key is MD5_16Bit of "package|seed" and the message is
     * "package|file length in bytes", so a package p and a 2048-byte file give the message
     * "p|2048". The body carries only bundleID, not the common params.
     */
    public static void uploadLog(final File file, final UploadCallback callback) {
        Map headers = new HashMap();
        headers.put("sid", getSid());
        headers.put("Content-Type", "multipart/form-data");
        GameConfig config = GameConfig.INSTANCE;
        String sign = SecurityUtils.HMAC_SHA256(SecurityUtils.MD5_16Bit(config.getPackageName() + "|" + LoganHelper.INSTANCE.getSignSeed()), config.getPackageName() + "|" + file.length());
        headers.put("Nosdk-Sign", sign);
        Map params = new HashMap();

        params.put("bundleID", config.getPackageName());
        // The uploaded name drops every ".copy", so "a.log.copy" is sent as "a.log".
        FileUploader.upload(ApiUrl.getUploadLogUrl(), "file", file, file.getName().replace(".copy", ""), headers, params, new FileUploader.UploadListener() {
            // Created once per upload so that success and failure are parsed like any API
            // response; the callback is not moved to the UI thread.
            private ApiCallback apiCallback = new ApiCallback(ApiUrl.getUploadLogUrl(), callback, false);
            @Override
            public void onProgress(long current, long total, long progress) {
                // Progress bypasses ApiCallback and goes straight to the caller.
                callback.onProgress(current, total, progress);
            }

            @Override
            public void onFailed(int failCode, String msg) {
                apiCallback.onFailure(failCode, msg);
            }

            @Override
            public void onSuccess(String data) {
                apiCallback.onSuccess(data);
            }
        });
    }

    /**
     * Sends no common params, and "group" holds the SDK version from SdkConfigHolder. The headers
     * carry only sid, with no signature, and the response is parsed here instead of by
     * ApiCallback.
     */
    public static void contactUs(GameContactUsParam param, final ResponseCallback callback) {
        Map params = new HashMap();
        params.put("mail", param.getMail());
        params.put("content", param.getContent());
        params.put("group", SdkConfigHolder.INSTANCE.getSdkVersion());
        params.put("param", param.getParam());
        postAndLog(ApiUrl.getGameContactUsUrl(), buildHeaders(null), params, new HttpUtils.Callback() {
            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(10006, msg);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when status is missing, so such a body fails with code 0.
                    // Status 211 becomes 30001, 241 becomes 30003, and any other non-200 status is
                    // passed on unchanged.
                    int status = jsonObject.optInt("status");
                    if (status != 200) {
                        if (status == 211) {
                            status = 30001;
                        } else if (status == 241) {
                            status = 30003;
                        }
                        callback.onFailure(status, jsonObject.optString("msg"));
                    } else {
                        callback.onSuccess2(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Both a transport failure and a non-JSON body report 10006.
                    callback.onFailure(10006, "Response content is not json.");
                }
            }
        });
    }

    /**
     * gameID is sent as a string through concatenation. Platform 0 selects the first chat token
     * URL; any other value selects the second.
     */
    public static void querySocialChannelToken(RequestSocialChannelTokenParam param, final ResponseCallback callback) {
        Map params = new HashMap();
        params.put("gameID", "" + GameConfig.INSTANCE.getGameId());
        params.put("channelName", param.getChannelName());
        params.put("uid", param.getUid());
        params.put("role", param.getRole());

        String url;
        if (param.getPlatform() == 0) {
            url = ApiUrl.getChatAgoraTokenUrl();
        } else {
            url = ApiUrl.getChatYunXinTokenUrl();
        }
        postWithHeaders(url, null, params, new ApiCallback(url, callback, false));
    }

    public static void queryAnnouncementList(GetAnnouncementParam param, ResponseCallback callback) {
        Map params = getCommonParams();
        // Overwrites the common lang with the language asked for in the param.
        params.put("lang", param.getLang());
        params.put("type", param.getType());
        postWithHeaders(ApiUrl.getAnnouncementListUrl(), null, params, new ApiCallback(ApiUrl.getAnnouncementListUrl(), callback, false));
    }

    /**
     * The platform id is sent under extInfo, and the param's description comes from getDesc.
     */
    public static void createDeeplink(User user, String platformId, DeepLinkPageParam param, ResponseCallback callback) {
        Map params = getCommonParams();
        params.put("extInfo", platformId);
        params.put("title", param.getTitle());
        params.put("description", param.getDesc());
        params.put("templateID", param.getTemplateID());
        params.put("shareImage", param.getShareImageUrl());
        Map headers = new HashMap();
        headers.put("sessionID", user.getToken());
        postWithHeaders(ApiUrl.getCreateDeeplinkUrl(), headers, params, new ApiCallback(ApiUrl.getCreateDeeplinkUrl(), callback, false));
    }

    /**
     * 生成AWS 预签名的URL
     *
     * @param filePattern AWS的obj，上传文件的格式和名称
     */
    public static void getAwsUploadPreSign(String sessionId, String filePattern, ResponseCallback callback) {
        // filePattern is passed through unchanged, with the session in the header.
        Map params = getCommonParams();
        params.put("filePattern", filePattern);
        Map headers = new HashMap();
        headers.put("sessionID", sessionId);
        postWithHeaders(ApiUrl.getAwsUploadPreSignUrl(), headers, params, new ApiCallback(ApiUrl.getAwsUploadPreSignUrl(), callback, false));
    }

    /**
     * Both the login and the register request deliver on the UI thread.
     */
    public static void wellevexQuickLogin(boolean isRegister, String postJson, ResponseCallback callback) {
        String url;
        Map params = getCommonParams();
        // Login sends postJson as the wellevexID field. Register sends only the common params and
        // ignores postJson.
        if (!isRegister) {
            params.put("wellevexID", postJson);
            url = ApiUrl.getWellevexQuickLoginUrl();
        } else {
            url = ApiUrl.getWellevexQuickRegisterUrl();
        }
        postWithHeaders(url, null, params, new ApiCallback(url, callback, true));
    }

    /**
     * onSuccess2 receives the envelope's data object, which may be null; contactUs calls it with
     * null. onFailure receives either a server code or a local one such as 10003, 10006 or 10037.
     */
    public interface ResponseCallback {
        void onSuccess2(JSONObject jsonObj);

        void onFailure(int code, String msg);
    }

    /**
     * Adds upload progress, forwarded unchanged from FileUploader.
     */
    public interface UploadCallback extends ResponseCallback {
        void onProgress(long current, long total, long progress);
    }

    /**
     * Adapts HttpUtils results to a ResponseCallback: it parses the response envelope, tracks
     * failures, updates server time on success, and maps transport errors to local codes.
     */
    private static class ApiCallback implements HttpUtils.Callback {
        private ResponseCallback callback;
        private String url;
        /**
         * Set only through the four-argument constructor; when false, a -2 transport code falls
         * back to 10006.
         */
        private boolean treatUnknownHostAsError = false;

        /**
         * With isRequestUIThread true, the callback is wrapped so both outcomes are posted to the
         * UI thread through ThreadHelper; otherwise the caller's callback runs directly on the
         * thread HttpUtils calls back on.
         */
        ApiCallback(String url, ResponseCallback callback, boolean isRequestUIThread) {
            this.url = url;
            if (isRequestUIThread) {
                this.callback = new ResponseCallback() {
                    @Override
                    public void onSuccess2(final JSONObject jsonObject) {
                        ThreadHelper.postUIThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess2(jsonObject);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int withOriginalCode, final String reason) {
                        ThreadHelper.postUIThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(withOriginalCode, reason);
                            }
                        });
                    }
                };
            } else {
                this.callback = callback;
            }
        }


        @Override
        public void onFailure(int code2, String msg) {
            LogUtils.e(url + " 请求失败：" + "httpCode = " + code2 + ", message = " + msg);
            DebugHelper.logResponse(url, "httpCode = " + code2 + ", message = " + msg, false);
            // A failure body can still be a server envelope; when it parses, its code and message
            // are reported instead of the transport values.
            ApiResponse mc = ApiResponseParser.parse(msg);
            if (mc != null) {
                // The tracked endpoint is the url with the base URL and "/" removed, so base B and
                // url "B/x/y" are recorded as "x/y".
                BiTracker.track("request_failed", BiHelper.buildRequestFailedInfo(url.replace(EnvApiManager.getOmniSdkBaseUrl() + "/", ""), mc.getCode(), mc.getMsg()));
                callback.onFailure(mc.getCode(), mc.getMsg());
            } else {
                BiTracker.track("request_failed", BiHelper.buildRequestFailedInfo(url.replace(EnvApiManager.getOmniSdkBaseUrl() + "/", ""), code2, msg));
                int errorCode;
                // Only -2 with the flag set becomes 10037; every other unparsed failure becomes
                // 10006, with a localized network error text instead of the raw message.
                if (treatUnknownHostAsError && code2 == -2) {
                    LogUtils.e(url + ", request fail with UnknownHostError");
                    errorCode = 10037;
                } else {
                    errorCode = 10006;
                }
                callback.onFailure(errorCode, ContextHelper.getString(R.string.n_sdk_network_error));
            }
        }

        @Override
        public void onSuccess(String string) {
            LogUtils.d(url + " 成功请求返回：" + string);
            DebugHelper.logResponse(url, string, true);
            // An unparseable success body becomes failure 10003 "Unknown error.".
            ApiResponse mc = ApiResponseParser.parse(string);
            if (mc == null) {
                callback.onFailure(10003, "Unknown error.");
                return;
            }

            if (mc.isSuccess()) {
                // The tracked gap is local time minus server time: 1000500 and 1000000 give 500.
                // Both server time holders are updated before the data is delivered, so the
                // callback sees the new time.
                BiTracker.track("timestamp_gap", System.currentTimeMillis() - mc.getServerTime());
                ServerTimeHelper.updateServerTime(mc.getServerTime());
                LastServerTimeUtil.setServerTimeMills(mc.getServerTime());
                callback.onSuccess2(mc.getData());
            } else {
                // A parsed envelope that isn't a success is tracked and passed on with the
                // server's own code and message.
                BiTracker.track("request_failed", BiHelper.buildRequestFailedInfo(url.replace(EnvApiManager.getOmniSdkBaseUrl() + "/", ""), mc.getCode(), mc.getMsg()));
                callback.onFailure(mc.getCode(), mc.getMsg());
            }
        }

        /**
         * Sets the unknown-host flag after the three-argument constructor has chosen the wrapped
         * or direct callback.
         */
        ApiCallback(String url, ResponseCallback callback, boolean isRequestUIThread, boolean treatUnknownHostAsError) {
            this(url, callback, isRequestUIThread);
            this.treatUnknownHostAsError = treatUnknownHostAsError;
        }
    }

}
