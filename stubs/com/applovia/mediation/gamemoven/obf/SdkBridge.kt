// Stand-in for the game SDK's engine bridge, which no registry serves: there is no engine here,
// so lifecycle calls are written to Logcat and callbacks only hold what they are built on.
package com.applovia.mediation.gamemoven.obf

import android.app.Activity
import android.util.Log
import com.applovia.mediation.gamemoven.bridge.BaseConverter
import com.applovia.mediation.gamemoven.bridge.ConverterManager
import com.applovia.mediation.gamemoven.callback.DefaultCocosCallback
import com.applovia.mediation.gamemoven.callback.DefaultUICallback
import com.applovia.mediation.gamemoven.callback.IAdStatusHandler
import com.applovia.mediation.gamemoven.callback.IAlertManager

object SdkBridge {
    private const val TAG = "GameSDKBridge"
    private val converterManager = ConverterManager()

    fun getConverterManager(): ConverterManager = converterManager

    fun getConverters(): Map<String, BaseConverter> = converterManager.converters

    fun onActivityResumed(activity: Activity) {
        Log.i(TAG, "onActivityResumed ${activity.javaClass.name}")
    }

    fun onDestroy() {
        Log.i(TAG, "onDestroy")
    }
}

object CallbackFactory {
    fun createDefaultCocosCallback(handler: IAdStatusHandler) = DefaultCocosCallback(handler)

    fun createDefaultUICallback(alertManager: IAlertManager, clazz: Class<*>) = DefaultUICallback(alertManager, clazz)
}
