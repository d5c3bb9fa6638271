/*
 * Builds the three key sets of AnalyticsKeysConfig (event names, parameter keys and AliLog keys)
 * by passing string arguments straight through to AnalyticsKeysFactory, with a default string for
 * every key. Callers override only the keys they need, by named argument, and the rest keep their
 * defaults. No keys are stored here, so each call builds a fresh set from its arguments.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.AnalyticsKeysConfig
import com.applovia.mediation.gamemoven.obf.AnalyticsKeysFactory

object AnalyticsKeysConfigHelper {

    /**
     * Arguments are forwarded by position in the order they are declared, so changing the
     * parameter order here changes which string lands in which factory slot.
     */
    fun createEventNames(
        adjustInit: String = "ahuojia9ssInit",
        adPlayStart: String = "ahuojia9ssPlay",
        adPlayFinish: String = "ahuojia9sf",
        adPlayError: String = "ahuojia9se"
    ): AnalyticsKeysConfig.EventNames = AnalyticsKeysFactory.createEventNames(
        adjustInit,
        adPlayStart,
        adPlayFinish,
        adPlayError
    )

    /**
     * This uses the same pass-through as createEventNames for three keys. For example, a call such
     * as createParamKeys(adType = "x") keeps the other two defaults.
     */
    fun createParamKeys(
        adRevenue: String = "adhuojia9ru",
        adType: String = "adhuojia9typ",
        adError: String = "adError"
    ): AnalyticsKeysConfig.ParamKeys = AnalyticsKeysFactory.createParamKeys(
        adRevenue,
        adType,
        adError
    )

    /**
     * Seventeen String keys are forwarded by position. Because they all share one type, the
     * compiler cannot catch a swapped order, so named arguments are the reliable way to override
     * one key.
     */
    fun createAliLogKeys(
        softwareName: String = "softwarehuojia9name",
        nation: String = "huojia9nation",
        machineId: String = "machinehuojia9id",
        deviceType: String = "device_type",
        networkType: String = "network_type",
        eventTimestamp: String = "event_timestamp",
        zoneOffset: String = "zone_offset",
        eventId: String = "event_id",
        sessionId: String = "session_id",
        activityTitle: String = "activityhuojia9title",
        activityTime: String = "activityhuojia9time",
        activityVariety: String = "activityhuojia9variety",
        releasePackage: String = "releasehuojia9pkg",
        framework: String = "huojia9framework",
        playerId: String = "playerhuojia9id",
        version: String = "version",
        releaseTag: String = "releasehuojia9tag"
    ): AnalyticsKeysConfig.AliLogKeys = AnalyticsKeysFactory.createAliLogKeys(
        softwareName,
        nation,
        machineId,
        deviceType,
        networkType,
        eventTimestamp,
        zoneOffset,
        eventId,
        sessionId,
        activityTitle,
        activityTime,
        activityVariety,
        releasePackage,
        framework,
        playerId,
        version,
        releaseTag
    )
}
