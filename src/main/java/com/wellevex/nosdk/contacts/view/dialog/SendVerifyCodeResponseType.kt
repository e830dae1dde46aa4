/*
 * Supplies the generic type ResponseBean<JSONObject> so fastjson can parse send-code replies.
 */
package com.wellevex.nosdk.contacts.view.dialog

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.wellevex.nosdk.contacts.dm.ResponseBean

internal class SendVerifyCodeResponseType : TypeReference<ResponseBean<JSONObject>>()
