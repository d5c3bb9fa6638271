/*
 * Forwards to SdkBridge for the converter manager and the converter map, typing map values as
 * BaseConverterAdapter.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.bridge.ConverterManager
import com.applovia.mediation.gamemoven.obf.SdkBridge

object ConverterRegistry {

    fun getInstance(): ConverterManager =
        SdkBridge.getConverterManager()

    fun getConverters(): Map<String, BaseConverterAdapter> =
        SdkBridge.getConverters() as Map<String, BaseConverterAdapter>
}
