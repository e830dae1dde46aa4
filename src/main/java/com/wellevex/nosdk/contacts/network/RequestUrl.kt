/*
 * Builds the contacts and phone-login endpoint URLs by appending fixed paths to base URLs read
 * from EnvApiManager on each call.
 */
package com.wellevex.nosdk.contacts.network

import com.wellevex.common.env.EnvApiManager

import kotlin.jvm.JvmStatic

object RequestUrl {

    /**
     * 获取国家信息
     */
    @JvmStatic
    fun getCountryCodeUrl(): String {
        // Uses mtcBaseUrl, unlike the other four, which share omniSdkBaseUrl.
        return EnvApiManager.mtcBaseUrl + "/geo/ip/detail"
    }


    /**
     * 获取最近联系人好友列表
     */
    @JvmStatic
    fun getContactsFriendsUrl(): String {
        return EnvApiManager.omniSdkBaseUrl + "/login/phone/friend"
    }

    /**
     * 匹配联系人，列出好友列表
     */
    @JvmStatic
    fun matchContactsUrl(): String {
        return EnvApiManager.omniSdkBaseUrl + "/login/phone/match"
    }

    /**
     * 发送验证码接口
     */
    @JvmStatic
    fun sendVerifyCodeUrl(): String {
        return EnvApiManager.omniSdkBaseUrl + "/login/phone/send"
    }

    /**
     * 校验验证码接口
     */
    @JvmStatic
    fun verifyCodeUrl(): String {
        return EnvApiManager.omniSdkBaseUrl + "/login/phone/verify"
    }

}
