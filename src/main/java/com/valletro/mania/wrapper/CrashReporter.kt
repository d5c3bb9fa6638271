package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.obf.DeviceServices

/**
 * Interface to the app's error reporting and exception logging system.
 */
object CrashReporter {
    fun recordException(err: Throwable) = DeviceServices.recordException(err)

    /**
     * All three arguments may be null and are forwarded as given.
     */
    fun recordCocosException(stackTrace: String?, msg: String?, reason: String?) {
        DeviceServices.recordCocosException(stackTrace, msg, reason)
    }

    fun log(msg: String) = DeviceServices.log(msg)
}
