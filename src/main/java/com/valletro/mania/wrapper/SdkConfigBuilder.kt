/*
 * Assembles the SDKConfig that the SDK wrapper starts with. createConfig copies its flat argument
 * list into SDKConfig's named fields, applyDefaults fills device-id storage names left null, and
 * applyRemoteConfigOverrides hands the config to AnalyticsKeysFactory. The only shared state is
 * the two constants, used both as createConfig defaults and as applyDefaults fallbacks.
 */
package com.valletro.mania.wrapper

import android.app.Application

import com.applovia.mediation.gamemoven.AnalyticsKeysConfig
import com.applovia.mediation.gamemoven.SDKConfig
import com.applovia.mediation.gamemoven.obf.AnalyticsKeysFactory

object SdkConfigBuilder {
    private const val DEFAULT_DEVICE_ID_SP_FILE_NAME = "zd_device_config"
    private const val DEFAULT_DEVICE_ID_SP_KEY = "zd_device_id"

    /**
     * Several arguments are renamed on the way in: applovinBannerUnit becomes bannerAdUnitId,
     * facebookAutoInit becomes facebookAutoInitEnabled, and debugMode becomes isDebug. The two
     * Facebook flags stay strings rather than booleans. A caller may pass null for the device-id
     * names explicitly, which overrides the defaults here.
     */
    fun createConfig(
        application: Application,
        applovinSdkKey: String,
        applovinBannerUnit: String,
        applovinInterstitialUnit: String,
        applovinRewardItem: String,
        applovinRewardCash: String,
        adjustAppId: String,
        aliLogEndpoint: String,
        aliLogProject: String,
        aliLogLogstore: String,
        aliLogProgramLogstore: String,
        aliLogAccessKeyID: String,
        aliLogAccessKeySecret: String,
        logType: String,
        facebookAppId: String,
        facebookClientToken: String,
        facebookAutoInit: String,
        facebookAutoEvents: String,
        appName: String,
        packageName: String,
        versionName: String,
        versionCode: Int,
        debugMode: Boolean = false,
        sdkLogEnabled: Boolean = false,
        analyticsKeys: AnalyticsKeysConfig = AnalyticsKeysConfig(),
        deviceIdSpFileName: String? = DEFAULT_DEVICE_ID_SP_FILE_NAME,
        deviceIdSpKey: String? = DEFAULT_DEVICE_ID_SP_KEY
    ): SDKConfig {
        // Values pass through unchecked, so empty or blank strings reach SDKConfig as given.
        return SDKConfig(
            applovinSdkKey = applovinSdkKey,
            bannerAdUnitId = applovinBannerUnit,
            interstitialAdUnitId = applovinInterstitialUnit,
            applovinRewardItem = applovinRewardItem,
            applovinRewardCash = applovinRewardCash,
            adjustAppId = adjustAppId,
            aliLogEndpoint = aliLogEndpoint,
            aliLogProject = aliLogProject,
            aliLogLogstore = aliLogLogstore,
            aliLogProgramLogstore = aliLogProgramLogstore,
            aliLogAccessKeyID = aliLogAccessKeyID,
            aliLogAccessKeySecret = aliLogAccessKeySecret,
            logType = logType,
            facebookAppId = facebookAppId,
            facebookClientToken = facebookClientToken,
            facebookAutoInitEnabled = facebookAutoInit,
            facebookAutoLogAppEventsEnabled = facebookAutoEvents,
            appName = appName,
            packageName = packageName,
            versionName = versionName,
            versionCode = versionCode,
            isDebug = debugMode,
            sdkLogEnabled = sdkLogEnabled,
            analyticsKeys = analyticsKeys,
            deviceIdSpFileName = deviceIdSpFileName,
            deviceIdSpKey = deviceIdSpKey
        )
    }

    /**
     * Only null values are replaced, so a caller's own file name or key is kept, even an empty
     * one.
     */
    fun applyDefaults(config: SDKConfig): SDKConfig {
        // For example, a null file name with key "abc" yields file name
        // DEFAULT_DEVICE_ID_SP_FILE_NAME and key "abc". All other fields are carried over by copy.
        return config.copy(
            deviceIdSpFileName = config.deviceIdSpFileName ?: DEFAULT_DEVICE_ID_SP_FILE_NAME,
            deviceIdSpKey = config.deviceIdSpKey ?: DEFAULT_DEVICE_ID_SP_KEY
        )
    }

    fun applyRemoteConfigOverrides(config: SDKConfig): SDKConfig {
        // Whatever the factory returns is passed straight back, with no further defaults applied
        // here.
        return AnalyticsKeysFactory.applyOverrides(config)
    }
}
