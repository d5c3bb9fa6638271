/*
 * Forwards a VibratorType to DeviceServices.vibrate and returns whatever that call returns.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.obf.DeviceServices
import com.applovia.mediation.gamemoven.utils.VibratorType

/**
 * Utilities for triggering haptic feedback.
 */
object VibrationUtils {
    fun vibrate(type: VibratorType) = DeviceServices.vibrate(type)
}
