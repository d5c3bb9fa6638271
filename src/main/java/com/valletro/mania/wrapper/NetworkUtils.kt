package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.obf.DeviceServices

/**
 * Interface for performing network status queries.
 */
object NetworkUtils {
    /**
     * A getter, so it queries DeviceServices again on every read and is never cached.
     */
    val isActuallyOnline: Boolean get() = DeviceServices.isActuallyOnline()

    val networkAvailable: String get() = DeviceServices.networkAvailable
}
