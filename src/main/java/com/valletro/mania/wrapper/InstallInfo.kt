/*
 * Exposes install time, signing hash and install source as strings. Each is re-read from
 * DeviceServices on every access and is not cached.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.obf.DeviceServices

object InstallInfo {

    val installTime: String
        get() = DeviceServices.getInstallTime()

    val signHash: String
        get() = DeviceServices.getSignHash()

    val installSource: String
        get() = DeviceServices.getInstallSource()
}
