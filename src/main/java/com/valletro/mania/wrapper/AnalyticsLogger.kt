/*
 * Exposes analytics logging as one object whose members each forward their arguments unchanged to
 * AnalyticsDispatcher. init takes the Context, while the other members carry event names,
 * parameter maps, user properties and actions. The Cocos variants take their params as a nullable
 * String instead of a map, and an AnalyticsType picks the target where one is given.
 */
package com.valletro.mania.wrapper

import android.content.Context
import com.applovia.mediation.gamemoven.analytics.AnalyticsType
import com.applovia.mediation.gamemoven.obf.AnalyticsDispatcher

/**
 * Interface for event tracking and analytics services.
 */
object AnalyticsLogger {
    fun init(context: Context) = AnalyticsDispatcher.init(context)

    fun logEvent(name: String) = AnalyticsDispatcher.logEvent(name)

    /**
     * A one-argument call such as logEvent("x") resolves to the single-parameter overload above,
     * because Kotlin prefers the candidate that needs no default values. The empty-map default
     * here is therefore not used by such a call.
     */
    fun logEvent(name: String, params: Map<String, Any> = mutableMapOf()) = AnalyticsDispatcher.logEvent(name, params)

    fun logEvent(name: String, params: Map<String, Any>, type: AnalyticsType) = AnalyticsDispatcher.logEvent(name, params, type)

    fun logProgramEvent(name: String, params: Map<String, Any> = mutableMapOf()) = AnalyticsDispatcher.logProgramEvent(name, params)

    fun logCocosEvent(
        eventName: String, 
        params: String?, 
        type: AnalyticsType = AnalyticsDispatcher.all
    ) {
        AnalyticsDispatcher.logCocosEvent(eventName, params, type)
    }

    fun logCocosProgramEvent(eventName: String, params: String?) {
        AnalyticsDispatcher.logCocosProgramEvent(eventName, params)
    }

    fun initAdjust() = AnalyticsDispatcher.initAdjust()

    fun initFacebook() = AnalyticsDispatcher.initFacebook()

    fun setUserProperty(name: String, value: String?) = AnalyticsDispatcher.setUserProperty(name, value)

    fun logAction(
        category: String, 
        item: String? = null, 
        value: Double? = null, 
        type: AnalyticsType = AnalyticsDispatcher.all
    ) {
        AnalyticsDispatcher.logAction(category, item, value, type)
    }
}
