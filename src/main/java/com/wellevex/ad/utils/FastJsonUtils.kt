/*
 * Wraps fastjson's parseObject so that any parse exception is printed and returned as null instead
 * of thrown.
 */
package com.wellevex.ad.utils

import com.alibaba.fastjson.JSON

class FastJsonUtils {

    companion object{

        @JvmStatic
        fun <T> parseObject(json: String?, clazz : Class<T>): T? {
            try {
                return JSON.parseObject(json, clazz)
            } catch (e: Exception){
                e.printStackTrace()
                return null
            }
        }
    }

}
