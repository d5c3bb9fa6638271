/*
 * Returns the device information map from DeviceServices unchanged in one call.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.obf.DeviceServices

object DeviceInfoCollector {

    fun collectAll(): Map<String, Any> =
        DeviceServices.collectAllDeviceInfo()
}
