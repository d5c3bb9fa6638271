/*
 * Forwards locale, timezone, country and language queries to DeviceServices. Nothing is stored
 * here, so each read queries again.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.obf.DeviceServices
import java.util.Locale

/**
 * Utilities for querying regional device settings and localization.
 */
object LocaleUtils {
    fun getLocale(): Locale = DeviceServices.getLocale()

    val timezone: String get() = DeviceServices.timezone

    val countryCode: String get() = DeviceServices.countryCode

    val languageCode: String get() = DeviceServices.languageCode
}
