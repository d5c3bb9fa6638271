// Stand-in for the game SDK's core types (com.applovia.mediation.gamemoven), which no registry
// serves: only the members this library calls, with no engine behind them.
package com.applovia.mediation.gamemoven

import android.app.Activity
import android.app.Application

object GameSDK {
    /** The Application handed to AdController.init or AnalyticsDispatcher.init. */
    @Volatile
    var app: Application? = null
        internal set

    @Volatile
    private var currentActivity: Activity? = null

    fun updateCurrentActivity(activity: Activity?) {
        currentActivity = activity
    }

    fun getCurrentActivity(): Activity? = currentActivity
}

interface IAliLogParamsBuilder {
    fun buildExtraParams(eventName: String, originalParams: Map<String, Any>): Map<String, Any>
}

class AnalyticsKeysConfig {
    data class EventNames(
        val adjustInit: String,
        val adPlayStart: String,
        val adPlayFinish: String,
        val adPlayError: String,
    )

    data class ParamKeys(val adRevenue: String, val adType: String, val adError: String)

    data class AliLogKeys(
        val softwareName: String,
        val nation: String,
        val machineId: String,
        val deviceType: String,
        val networkType: String,
        val eventTimestamp: String,
        val zoneOffset: String,
        val eventId: String,
        val sessionId: String,
        val activityTitle: String,
        val activityTime: String,
        val activityVariety: String,
        val releasePackage: String,
        val framework: String,
        val playerId: String,
        val version: String,
        val releaseTag: String,
    )
}

data class SDKConfig(
    val applovinSdkKey: String,
    val bannerAdUnitId: String,
    val interstitialAdUnitId: String,
    val applovinRewardItem: String,
    val applovinRewardCash: String,
    val adjustAppId: String,
    val aliLogEndpoint: String,
    val aliLogProject: String,
    val aliLogLogstore: String,
    val aliLogProgramLogstore: String,
    val aliLogAccessKeyID: String,
    val aliLogAccessKeySecret: String,
    val logType: String,
    val facebookAppId: String,
    val facebookClientToken: String,
    val facebookAutoInitEnabled: String,
    val facebookAutoLogAppEventsEnabled: String,
    val appName: String,
    val packageName: String,
    val versionName: String,
    val versionCode: Int,
    val isDebug: Boolean,
    val sdkLogEnabled: Boolean,
    val analyticsKeys: AnalyticsKeysConfig,
    val deviceIdSpFileName: String?,
    val deviceIdSpKey: String?,
)
