// Stand-in for the game SDK's ad controller, which no registry serves. The ad network is not
// here: a loaded ad stays loading until a caller marks it ready, and nothing earns revenue.
package com.applovia.mediation.gamemoven.obf

import android.app.Activity
import android.app.Application
import com.applovia.mediation.gamemoven.GameSDK
import com.applovia.mediation.gamemoven.ads.AdType
import com.applovia.mediation.gamemoven.ads.max.BaseMaxAd

object AdController {
    @Volatile
    var initialized = false

    /** One ad per type; each load makes a new one. */
    val ads = mutableMapOf<AdType, BaseMaxAd>()

    fun init(app: Application) {
        GameSDK.app = app
        initialized = true
    }

    fun initBanner(): Boolean = initialized

    fun loadAdByType(adType: AdType, activity: Activity) {
        ads[adType] = BaseMaxAd().apply { loading = true }
    }

    fun getInterstitialAd(): BaseMaxAd? = ads[AdType.interstitial]

    fun getRewardItemAd(): BaseMaxAd? = ads[AdType.item_reward]

    fun getRewardCashAd(): BaseMaxAd? = ads[AdType.cash_reward]

    fun showBanner(isShow: Boolean) {
        if (isShow) show(AdType.banner)
    }

    fun showInterstitialAd() = show(AdType.interstitial)

    fun showInterstitialAd(businessAdType: String?) = show(AdType.interstitial)

    fun showRewardItemAd() = show(AdType.item_reward)

    fun showRewardItemAd(businessAdType: String?) = show(AdType.item_reward)

    fun showRewardCashAd() = show(AdType.cash_reward)

    fun showRewardCashAd(businessAdType: String?) = show(AdType.cash_reward)

    fun getAdRevenue(adType: AdType?): Double? = null

    fun getCurrentActivity(): Activity? = GameSDK.getCurrentActivity()

    fun fromName(name: String?): AdType? = AdType.values().firstOrNull { it.name == name }

    /** A shown ad is used up. */
    private fun show(adType: AdType) {
        ads[adType]?.takeIf { it.isReady() }?.ready = false
    }
}
