/*
 * Reward type and amount passed to onUserEarnedReward.
 */
package com.wellevex.ad.bean

class WellevexRewardItem(var type: String, var amount: Int) {
    override fun toString(): String {
        return "WellevexRewardItem(type='$type', amount=$amount)"
    }
}
