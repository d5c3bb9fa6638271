/*
 * Looks up an AdType by nullable name through AdController; callers must handle a null result.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.ads.AdType
import com.applovia.mediation.gamemoven.obf.AdController

object AdTypeHelper {

    fun fromName(name: String?): AdType? =
        AdController.fromName(name)
}
