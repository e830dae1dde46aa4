package com.wellevex.nosdk.net;

import com.wellevex.common.env.EnvApiManager;

/**
 * Endpoints of the SDK server. Each URL is built on every call from EnvApiManager, so an environment
 * switch applies to the next request.
 */
public class ApiUrl {

    public static String getInitUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/sdk/init";
    }

    public static String getGuestLoginUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/login/guest";
    }

    public static String getAuthChannelTokenUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/login/channel/auth";
    }

    public static String getTokenLoginUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/login/token";
    }

    public static String getSaveAgeInfoUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/age/save";
    }

    public static String getAgeInfoUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/age/query";
    }

    public static String getTransferLoginUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/login/transfer";
    }

    public static String getCreateTransferCodeUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/transfer/code";
    }

    public static String getTransferAccountUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/transfer/account";
    }

    public static String getSaveBoxHistoryUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/box/save";
    }

    public static String getSetAllowSellUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/allowSell/set";
    }

    public static String getAllowSellStateUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/allowSell/query";
    }

    public static String getSaveUserInfoUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/info/save";
    }

    public static String getMailAllowStateUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/mailAllow/query";
    }

    public static String getGeoIpDetailUrl() {
        return EnvApiManager.getMtcBaseUrl() + "/geo/ip/detail";
    }

    public static String getProductListUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/product/list";
    }

    public static String getSubProductListUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/subProduct/list";
    }

    public static String getLastOrderUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/order/last";
    }

    public static String getCreateOrderUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/order/create";
    }

    public static String getCreateSubOrderUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/subOrder/create";
    }

    public static String getVerifyOrderUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/order/verify";
    }

    public static String getVerifySubOrderUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/subOrder/verify";
    }

    public static String get3PPProductInfoUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/3pp/product";
    }

    public static String get3PPCreateOrderUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/3pp/order/create";
    }

    public static String get3PPOrderStatusUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/3pp/order/status";
    }

    public static String getAccountInfoUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/account/info";
    }

    public static String getAccountBindUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/account/bind";
    }

    public static String getDeeplinkInfoUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/deeplink/info";
    }

    public static String getMatchDeeplinkInfoUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/deeplink/match";
    }

    public static String getCreateDeeplinkUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/deeplink/create";
    }

    public static String getAuthTokenUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/authToken";
    }

    public static String getGoogleGamesRecallQueryDataUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/recall/google/query";
    }

    public static String getGoogleGamesRecallSaveDataUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/recall/google/save";
    }

    public static String getPinCodeUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/pinCode";
    }

    public static String getCheckWebPayUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/pay/web/check";
    }

    public static String getAnrStateUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/sdk/anr/state";
    }

    public static String getCustomInfoUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/user/customInfo";
    }

    public static String getChatAgoraTokenUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/chat/agora/token";
    }

    public static String getChatYunXinTokenUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/chat/yunxin/token";
    }

    public static String getAnnouncementListUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/announcement/list";
    }

    public static String getAwsUploadPreSignUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/upload/aws/preSign";
    }

    public static String getWellevexQuickLoginUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/login/wellevex/quick";
    }

    public static String getWellevexQuickRegisterUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/login/wellevex/register";
    }

    public static String getUploadLogUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/log/upload";
    }

    public static String getGameContactUsUrl() {
        return EnvApiManager.getOmniSdkBaseUrl() + "/contact/us";
    }
}
