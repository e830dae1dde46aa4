// Stand-in for Firebase Remote Config's value (firebase-config): text read as string, number or boolean.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue(private val value: String?) {
    fun asString(): String = value ?: ""

    fun asLong(): Long {
        if (value == null) return 0L
        return value.trim().toLongOrNull() ?: throw IllegalArgumentException("[$value] is not a Long")
    }

    fun asDouble(): Double {
        if (value == null) return 0.0
        return value.trim().toDoubleOrNull() ?: throw IllegalArgumentException("[$value] is not a Double")
    }

    fun asBoolean(): Boolean {
        if (value == null) return false
        return when (value.trim().lowercase()) {
            "1", "true", "t", "yes", "y", "on" -> true
            "0", "false", "f", "no", "n", "off", "" -> false
            else -> throw IllegalArgumentException("[$value] is not a Boolean")
        }
    }
}
