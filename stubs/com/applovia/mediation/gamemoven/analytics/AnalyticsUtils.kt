// Stand-in for the game SDK's analytics entry, which no registry serves.
package com.applovia.mediation.gamemoven.analytics

import com.applovia.mediation.gamemoven.obf.AnalyticsDispatcher

enum class AnalyticsType { all, firebase, adjust, facebook, aliLog }

object AnalyticsUtils {
    fun logEvent(name: String, params: Map<String, Any>) = AnalyticsDispatcher.logEvent(name, params)
}
