/*
 * Keeps one shared push message id across threads, storing "0" whenever the id is null, blank or
 * has been reset.
 */
package com.valletro.mania.push.framework

object PushMessageIdHolder {
    private const val DEFAULT_VALUE = "0"

    @Volatile
    private var currentId: String = DEFAULT_VALUE

    fun setMessageId(messageId: String?) {
        currentId = messageId?.takeIf { it.isNotBlank() } ?: DEFAULT_VALUE
    }

    fun reset() {
        currentId = DEFAULT_VALUE
    }

    fun current(): String = currentId
}
