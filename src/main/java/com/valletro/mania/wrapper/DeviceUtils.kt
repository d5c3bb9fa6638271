/*
 * Exposes device metrics as read-only properties whose custom getters read DeviceServices again on
 * every access instead of caching a value in this object.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.obf.DeviceServices

/**
 * Interface for retrieving device profile metadata.
 */
object DeviceUtils {
    val deviceId: String get() = DeviceServices.deviceId

    val statusBarHeight: Int get() = DeviceServices.statusBarHeight

    val navigationBarHeight: Int get() = DeviceServices.navigationBarHeight

    val sceneSize: String get() = DeviceServices.sceneSize

    val dpi: String get() = DeviceServices.dpi

    val updateRate: String get() = DeviceServices.updateRate

    val osInfo: String get() = DeviceServices.osInfo

    val cpuInfo: String get() = DeviceServices.cpuInfo

    val memoryCapacity: String get() = DeviceServices.memoryCapacity
}
