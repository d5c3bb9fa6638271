/*
 * Forwards hot-update work to DeviceServices: unpacking an update, finding its path, and building
 * a HotUpdateManager from a config.
 */
package com.valletro.mania.wrapper

import android.content.Context
import com.applovia.mediation.gamemoven.obf.DeviceServices
import com.applovia.mediation.gamemoven.utils.hotupdate.HotUpdateConfig
import com.applovia.mediation.gamemoven.utils.hotupdate.HotUpdateManager

object HotUpdateFacade {

    fun unzipHotUpdate(
        context: Context,
        onComplete: ((success: Boolean, path: String) -> Unit)? = null,
    ) = DeviceServices.unzipHotUpdate(context, onComplete)

    /**
     * The result is nullable, so callers must handle a missing path.
     */
    fun getHotUpdatePath(context: Context): String? =
        DeviceServices.getHotUpdatePath(context)

    fun createHotUpdateManager(config: HotUpdateConfig): HotUpdateManager =
        DeviceServices.createHotUpdateManager(config)
}
