// Stand-in for the game SDK's analytics services, which no registry serves: each call is written
// to Logcat under one tag instead of being sent.
package com.applovia.mediation.gamemoven.obf

import android.app.Application
import android.content.Context
import android.util.Log
import com.applovia.mediation.gamemoven.AnalyticsKeysConfig
import com.applovia.mediation.gamemoven.GameSDK
import com.applovia.mediation.gamemoven.SDKConfig
import com.applovia.mediation.gamemoven.analytics.AnalyticsType

object AnalyticsDispatcher {
    private const val TAG = "GameSDKAnalytics"

    val all = AnalyticsType.all

    fun init(context: Context) {
        GameSDK.app = context.applicationContext as Application
        write("init", null, null, null)
    }

    fun logEvent(name: String) = write("logEvent", name, null, null)

    fun logEvent(name: String, params: Map<String, Any>) = write("logEvent", name, params, null)

    fun logEvent(name: String, params: Map<String, Any>, type: AnalyticsType) = write("logEvent", name, params, type)

    fun logProgramEvent(name: String, params: Map<String, Any>) = write("logProgramEvent", name, params, null)

    fun logCocosEvent(eventName: String, params: String?, type: AnalyticsType) =
        write("logCocosEvent", eventName, params, type)

    fun logCocosProgramEvent(eventName: String, params: String?) = write("logCocosProgramEvent", eventName, params, null)

    fun initAdjust() = write("initAdjust", null, null, null)

    fun initFacebook() = write("initFacebook", null, null, null)

    fun setUserProperty(name: String, value: String?) = write("setUserProperty", name, value, null)

    fun logAction(category: String, item: String?, value: Double?, type: AnalyticsType) =
        write("logAction", category, "item=$item value=$value", type)

    private fun write(call: String, name: String?, params: Any?, type: AnalyticsType?) {
        Log.i(TAG, "$call name=$name params=$params type=$type")
    }
}

/** Builds the analytics key sets; there is no remote config service here to override them. */
object AnalyticsKeysFactory {
    fun createEventNames(adjustInit: String, adPlayStart: String, adPlayFinish: String, adPlayError: String) =
        AnalyticsKeysConfig.EventNames(adjustInit, adPlayStart, adPlayFinish, adPlayError)

    fun createParamKeys(adRevenue: String, adType: String, adError: String) =
        AnalyticsKeysConfig.ParamKeys(adRevenue, adType, adError)

    fun createAliLogKeys(vararg keys: String): AnalyticsKeysConfig.AliLogKeys = keys.let {
        AnalyticsKeysConfig.AliLogKeys(
            it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7], it[8],
            it[9], it[10], it[11], it[12], it[13], it[14], it[15], it[16],
        )
    }

    fun applyOverrides(config: SDKConfig): SDKConfig = config
}
