package com.wellevex.testsupport

/**
 * Points a server URL whose setter is private (e.g. EnvApiManager.pushBaseUrl) at a local test
 * server, by reflection on its static backing field.
 */
object TestUrls {
    @JvmStatic
    fun set(holder: Class<*>, field: String, url: String) {
        holder.getDeclaredField(field).apply { isAccessible = true }.set(null, url)
    }
}
