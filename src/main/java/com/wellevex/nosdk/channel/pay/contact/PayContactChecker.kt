package com.wellevex.nosdk.channel.pay.contact

import com.wellevex.common.utils.SpUtils
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.bean.SubProductInfo
import java.util.UUID

/**
 * Tells the store's purchases apart by the obfuscated profile id they carry: the ids handed to
 * the store for subscriptions on this device are kept, so a purchase is known as made here, on
 * another device, or outside the subscription flow.
 */
class PayContactChecker private constructor() {

    /**
     * Whether this profile id was handed to the store from this device.
     */
    fun isStored(profileId: String?): Boolean {
        return !profileId.isNullOrEmpty() && profileIdStore.ids().containsKey(profileId)
    }

    class ProfileIdStore internal constructor() {
        private val key = "pay_contact_profile_ids"

        internal fun ids(): Map<String, String> {
            val ids = HashMap<String, String>()
            SpUtils.getStringSet(OmniSdkApiManager.getAppContext(), key)?.forEach {
                ids[it.substringBefore(SEPARATOR_PRODUCT)] = it.substringAfter(SEPARATOR_PRODUCT)
            }
            return ids
        }

        /**
         * The profile id for the store: the game's profile id with a mark of this payment, kept
         * with the product it pays. It still contains the profile id, which the purchase is
         * matched by.
         */
        fun generate(profileId: String, subProductInfo: SubProductInfo): String {
            val generated = profileId + SEPARATOR + UUID.randomUUID().toString().replace("-", "").take(12)
            val productId = subProductInfo.productDetails()?.productId.orEmpty()
            val context = OmniSdkApiManager.getAppContext()
            val saved = HashSet(SpUtils.getStringSet(context, key) ?: emptySet())
            saved.add(generated + SEPARATOR_PRODUCT + productId)
            SpUtils.putStringSet(context, key, saved)
            return generated
        }

        /**
         * A profile id made by this SDK that this device did not hand out.
         */
        fun isOtherDevice(profileId: String?): Boolean {
            if (profileId.isNullOrEmpty() || !profileId.contains(SEPARATOR)) {
                return false
            }
            return !ids().containsKey(profileId)
        }
    }

    companion object {
        private const val SEPARATOR = "~"
        private const val SEPARATOR_PRODUCT = "|"

        val instance = PayContactChecker()
        val profileIdStore = ProfileIdStore()
    }
}
