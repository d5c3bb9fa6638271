/*
 * Exposes ad setup, banner and full-screen ad calls through one object. Each method passes its
 * arguments and result straight to AdController, and the object keeps no state or logic of its
 * own.
 */
package com.valletro.mania.wrapper

import android.app.Application
import com.applovia.mediation.gamemoven.ads.AdType
import com.applovia.mediation.gamemoven.obf.AdController

object AdManagerFacade {

    fun init(context: Application) =
        AdController.init(context)

    fun initBanner(): Boolean = AdController.initBanner()

    fun showBanner(isShow: Boolean) = AdController.showBanner(isShow)

    fun showInterstitialAd() = AdController.showInterstitialAd()

    /**
     * Each overload that takes a businessAdType forwards the nullable string exactly as it
     * arrives.
     */
    fun showInterstitialAd(businessAdType: String?) =
        AdController.showInterstitialAd(businessAdType)

    fun showRewardItemAd() = AdController.showRewardItemAd()

    fun showRewardItemAd(businessAdType: String?) =
        AdController.showRewardItemAd(businessAdType)

    fun showRewardCashAd() = AdController.showRewardCashAd()

    fun showRewardCashAd(businessAdType: String?) =
        AdController.showRewardCashAd(businessAdType)

    fun getAdRevenue(adType: AdType?): Double? = AdController.getAdRevenue(adType)

}
