/*
 * Reads OpenGL and GPU description strings from DeviceServices on each property access, without
 * caching.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.obf.DeviceServices

object RenderInfo {

    val openGlInfo: String
        get() = DeviceServices.getOpenGlInfo()

    val gpuInfo: String
        get() = DeviceServices.getGpuInfo()
}
