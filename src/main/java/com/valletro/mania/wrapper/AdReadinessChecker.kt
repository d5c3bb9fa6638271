/*
 * Reports whether an interstitial or reward ad is ready. As a side effect, it asks AdController to
 * load that type when no ad exists, or when the ad is neither ready nor loading. A load needs a
 * current activity; with none, the check still returns and nothing is requested.
 */
package com.valletro.mania.wrapper

import android.app.Activity
import com.applovia.mediation.gamemoven.ads.AdType
import com.applovia.mediation.gamemoven.ads.max.BaseMaxAd
import com.applovia.mediation.gamemoven.obf.AdController

object AdReadinessChecker {

    fun isAdReady(adType: AdType): Boolean {
        // Only the three listed types map to an ad, so any other AdType gives null and is handled
        // as missing.
        val ad: BaseMaxAd? = when (adType) {
            AdType.interstitial -> AdController.getInterstitialAd()
            AdType.item_reward -> AdController.getRewardItemAd()
            AdType.cash_reward -> AdController.getRewardCashAd()
            else -> null
        }
        val adIsExisted = ad != null
        // A null ad counts as not ready.
        val adIsReady = ad?.isReady() ?: false
        if (!adIsExisted) {
            AdController.getCurrentActivity()?.let {
                loadAdByType(adType, it)
            }
        } else if (!adIsReady) {
            // Example: an interstitial that exists but is not ready and not loading gets a load
            // request. If it is already loading, no duplicate request is made.
            val isLoading = when (adType) {
                AdType.interstitial -> AdController.getInterstitialAd()?.isLoading() == true
                AdType.item_reward -> AdController.getRewardItemAd()?.isLoading() == true
                AdType.cash_reward -> AdController.getRewardCashAd()?.isLoading() == true
                else -> false
            }
            if (!isLoading) {
                AdController.getCurrentActivity()?.let {
                    loadAdByType(adType, it)
                }
            }
        }
        // Returns the readiness seen before any load call, so a load started here only affects
        // later checks.
        return adIsReady
    }

    fun loadAdByType(adType: AdType, activity: Activity) {
        return AdController.loadAdByType(adType, activity)
    }
}
