package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.obf.DeviceServices

/**
 * Utilities for opening URLs and system settings.
 */
object LauncherUtils {
    /**
     * The url string is forwarded unchanged.
     */
    fun launcher(url: String) = DeviceServices.launcher(url)

    fun openSetting() = DeviceServices.openSetting()
}
