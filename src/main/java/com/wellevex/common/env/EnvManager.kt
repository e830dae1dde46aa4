package com.wellevex.common.env

import android.app.Activity

object EnvManager {

    /**
     * The environment that EnvApiManager currently serves.
     */
    @JvmStatic
    fun getEnv(activity: Activity): Environment {
        return EnvApiManager.currentEnv
    }
}
