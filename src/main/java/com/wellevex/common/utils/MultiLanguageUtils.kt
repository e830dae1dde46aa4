/*
 * Holds an injected Resources and a game-level Locale, so strings, dimensions and a language tag
 * can be looked up from anywhere. Each resource lookup returns an empty string or 0 instead of
 * throwing when the Resources is unset or the lookup fails.
 */
package com.wellevex.common.utils

import android.content.res.Resources
import java.util.Locale

object MultiLanguageUtils {

    var resource: Resources? = null
        @JvmStatic
        set(value) { field = value }

    private var gameLocale:Locale? = null
    @JvmStatic
    fun setGameLocale(value:Locale?){
        gameLocale = value
    }
    @JvmStatic
    fun getGameLocale():Locale{
        return gameLocale ?: Locale.getDefault()
    }

    @JvmStatic
    fun getGameLang():String{
        val locale = getGameLocale() ?: Locale.getDefault()
        // Chinese is split by country: zh_CN gives "zh", while zh_TW, zh_HK or a bare zh gives
        // "zh-Hant". Other languages return the bare language code, e.g. en_US gives "en".
        if(locale.language == Locale.CHINESE.language){
            return if(locale.country == "CN"){
                "zh"
            }else {
                "zh-Hant"
            }
        }
        return locale.language
    }


    @JvmStatic
    fun getString(resId:Int): String{
        try {
            return resource?.getString(resId) ?: ""
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getStringByName(name: String, packageName: String): String {
        try {
            // An unknown name yields id 0, and getString(0) throws, so the catch turns it into an
            // empty string.
            val id: Int = resource?.getIdentifier(name, "string", packageName) ?: 0
            return resource?.getString(id) ?: ""
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getDimensionPixelSize(resId:Int):Int{
        try {
            return resource?.getDimensionPixelSize(resId) ?: 0
        }catch (e:Exception){
            e.printStackTrace()
        }
        return 0
    }

}
