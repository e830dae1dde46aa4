/*
 * Reports whether an ohos system class can be loaded, and reads a platform version property by
 * reflecting on the hidden SystemProperties class.
 */
package com.wellevex.common.utils

import android.annotation.SuppressLint

class HarmonyUtils {

    companion object {

        @JvmStatic
        fun isHarmonyOs():Boolean{
            return ClassCheckUtils.classIsExist("ohos.utils.system.SystemCapability")
        }

        @JvmStatic
        fun getHarmonyOsVersion(): String {
            try {
                @SuppressLint("PrivateApi")
                val classType = Class.forName("android.os.SystemProperties")
                val getMethod = classType.getMethod("get", String::class.java)
                return getMethod.invoke(classType, "hw_sc.build.platform.version")  as String
            } catch (e:Exception){

            }
            // Any reflection failure, null result or non-String result is swallowed and yields an
            // empty string.
            return ""
        }
    }
}
