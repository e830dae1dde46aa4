package com.wellevex.nosdk.bean

import java.util.Locale

/**
 * The language the game runs in; SYSTEM follows the device.
 */
enum class GameLanguage(private val locale: Locale?) {
    SYSTEM(null),
    ENGLISH(Locale.ENGLISH),
    KOREA(Locale.KOREAN),
    JAPANESE(Locale.JAPANESE),
    FRENCH(Locale.FRENCH),
    GERMAN(Locale.GERMAN),
    SPANISH(Locale("es")),
    PORTUGUESE(Locale("pt"));

    companion object {
        fun getLocale(language: GameLanguage?): Locale {
            return language?.locale ?: Locale.getDefault()
        }
    }
}
