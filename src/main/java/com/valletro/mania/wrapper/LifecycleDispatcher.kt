/*
 * Keeps GameSDK's current activity in step with activity lifecycle calls, and notifies SdkBridge
 * on resume and destroy.
 */
package com.valletro.mania.wrapper

import android.app.Activity
import com.applovia.mediation.gamemoven.GameSDK
import com.applovia.mediation.gamemoven.obf.SdkBridge

object LifecycleDispatcher {

    fun onResume(context: Activity) {
        GameSDK.updateCurrentActivity(context)
        SdkBridge.onActivityResumed(context)
    }

    fun onPause(context: Activity) {
        // This identity check clears the current activity only if the pausing one is still
        // current. That way, a late pause from an older activity cannot clear a newer resumed one.
        if (GameSDK.getCurrentActivity() === context) {
            GameSDK.updateCurrentActivity(null)
        }
    }

    fun onDestroy() {
        GameSDK.updateCurrentActivity(null)
        SdkBridge.onDestroy()
    }
}
