/*
 * Creates the ad manager for a mediation network by loading its implementation class by name
 * through reflection. The enum overload maps each Mediation to one fixed class name and delegates
 * to the string overload. That overload returns null when the class cannot be created or does not
 * implement AdsManagerProtocol.
 */
package com.wellevex.ad.platform.protocol

import com.wellevex.ad.bean.Mediation

/**
 * Ads interface factory
 */
class AdsManagerProtocolFactory {

    companion object {
        /**
         * Fully qualified class names that the string overload loads with Class.forName; a class
         * that is not present makes creation return null.
         */
        const val PLATFORM_MAX = "com.wellevex.ad.platform.max.MaxAdsManager"
        const val PLATFORM_ADMOB = "com.wellevex.ad.platform.admob.AdmobAdsManager"
        const val PLATFORM_LEVEL_PLAY = "com.wellevex.ad.platform.levelplay.LevelPlayAdsManager"


        /**
         * Create Ads Manager with string className
         *
         * @param name fully qualified class name
         * @return AdsManagerProtocol
         */
        @JvmStatic
        fun createAdsManager(name: String): AdsManagerProtocol? {
            // Needs a public no-argument constructor; any Exception is printed and turned into
            // null, and the trailing as? also returns null for an instance that is not an
            // AdsManagerProtocol.
            return try {
                val clazz = Class.forName(name)
                val constructor = clazz.getConstructor()
                constructor.newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } as? AdsManagerProtocol
        }

        @JvmStatic
        fun createAdsManager(mediation: Mediation): AdsManagerProtocol? {
            return when (mediation) {
                Mediation.ADMOB -> {
                    createAdsManager(PLATFORM_ADMOB)
                }
                Mediation.MAX -> {
                    createAdsManager(PLATFORM_MAX)
                }
                Mediation.LEVEL_PLAY -> {
                    createAdsManager(PLATFORM_LEVEL_PLAY)
                }
            }
        }

    }

}
