/*
 * Reports whether the adapter class for a mediation platform and ad channel pair can be found at
 * runtime. checkAdapterLibExist first checks a process-wide map keyed by the pair. On a miss, it
 * asks getAdapterLibClassName for a fully qualified class name, passes that name to
 * ClassCheckUtils, and stores the answer. A blank name returns false at once.
 */
package com.wellevex.ad.config

import com.wellevex.ad.bean.Mediation
import com.wellevex.common.utils.ClassCheckUtils

class MediationAdapterLibConfig {

    enum class AdChannel {
        MTG, BidMachine, Moloco, Inmobi, Pangle
    }

    companion object {
        /**
         * Lives in the companion object, so every caller shares it; it stores only answers from
         * real class lookups.
         */
        private val cache = HashMap<String, Boolean>()

        @JvmStatic
        fun checkAdapterLibExist(mediation: Mediation, adChannel: AdChannel): Boolean {
            // Joins the string forms of both arguments with a hyphen, giving one cache slot per
            // mediation and channel pair.
            val hashKey = "$mediation-$adChannel"
            val cacheValue = cache[hashKey]
            if (cacheValue != null) {
                return cacheValue
            }

            // A blank name means no adapter is mapped for the pair, for example ADMOB with
            // BidMachine. The method then returns false without caching, so every call for that
            // pair comes back here.
            val adapterClassName =
                getAdapterLibClassName(mediation, adChannel).takeIf { it.isNotBlank() } ?: return false
            // Both true and false results are cached before returning. Later calls for the same
            // pair therefore skip the class check, even if the answer would now differ.
            return ClassCheckUtils.classIsExist(adapterClassName).also {
                cache[hashKey] = it
            }
        }

        @Suppress("SpellCheckingInspection", "SameParameterValue")
        private fun getAdapterLibClassName(mediation: Mediation, adChannel: AdChannel): String {
            return when (mediation) {
                Mediation.ADMOB -> {
                    when (adChannel) {
                        AdChannel.Inmobi -> {
                            "com.google.ads.mediation.inmobi.InMobiMediationAdapter"
                        }

                        AdChannel.MTG -> {
                            "com.google.ads.mediation.mintegral.MintegralMediationAdapter"
                        }

                        AdChannel.Moloco -> {
                            "com.google.ads.mediation.moloco.MolocoMediationAdapter"
                        }

                        // An empty string here makes checkAdapterLibExist report BidMachine as
                        // absent under ADMOB, whatever classes are present.
                        AdChannel.BidMachine -> {
                            ""
                        }

                        AdChannel.Pangle -> {
                            "com.google.ads.mediation.pangle.PangleMediationAdapter"
                        }
                    }
                }

                Mediation.MAX -> {
                    when (adChannel) {
                        AdChannel.Inmobi -> {
                            "com.applovin.mediation.adapters.InMobiMediationAdapter"
                        }

                        AdChannel.MTG -> {
                            "com.applovin.mediation.adapters.MintegralMediationAdapter"
                        }

                        AdChannel.Moloco -> {
                            "com.applovin.mediation.adapters.MolocoMediationAdapter"
                        }

                        AdChannel.BidMachine -> {
                            "com.applovin.mediation.adapters.BidMachineMediationAdapter"
                        }

                        AdChannel.Pangle -> {
                            "com.applovin.mediation.adapters.ByteDanceMediationAdapter"
                        }
                    }
                }

                Mediation.LEVEL_PLAY -> {
                    when (adChannel) {
                        AdChannel.Inmobi -> {
                            "com.ironsource.adapters.inmobi.InMobiAdapter"
                        }

                        AdChannel.MTG -> {
                            "com.ironsource.adapters.mintegral.MintegralAdapter"
                        }

                        AdChannel.Moloco -> {
                            "com.ironsource.adapters.moloco.MolocoAdapter"
                        }

                        AdChannel.BidMachine -> {
                            "com.ironsource.adapters.bidmachine.BidMachineAdapter"
                        }

                        AdChannel.Pangle -> {
                            "com.ironsource.adapters.pangle.PangleAdapter"
                        }
                    }
                }
            }
        }
    }
}
