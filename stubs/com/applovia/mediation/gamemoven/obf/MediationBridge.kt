// Stand-in for the game SDK's push bridge to the game, which no registry serves: it hands push
// events to the callback that the app set, as the SDK would before handing them to the engine.
package com.applovia.mediation.gamemoven.obf

typealias PushEvent = (
    messageId: String,
    type: String,
    title: String?,
    body: String?,
    action: String?,
    route: String?,
    source: String,
    clickTimestampMs: Long?,
    rawData: Map<String, String>,
) -> Unit

object MediationBridge {
    private class Callbacks(
        val onTokenUpdated: (token: String, reason: String) -> Unit,
        val onMessageReceived: PushEvent,
        val onClicked: PushEvent,
        val onEnterGameRequested: PushEvent,
    )

    @Volatile
    private var callbacks: Callbacks? = null

    fun setCallback(
        onTokenUpdated: (token: String, reason: String) -> Unit,
        onMessageReceived: PushEvent,
        onClicked: PushEvent,
        onEnterGameRequested: PushEvent,
    ) {
        callbacks = Callbacks(onTokenUpdated, onMessageReceived, onClicked, onEnterGameRequested)
    }

    fun clearCallback() {
        callbacks = null
    }

    /** The mediation SDK is initialized once AdController.init has run. */
    fun isReady(): Boolean = AdController.initialized

    fun reportToken(token: String, reason: String) {
        callbacks?.onTokenUpdated?.invoke(token, reason)
    }

    fun handleOpened(rawData: Map<String, String>, source: String) {
        val current = callbacks ?: return
        val clickTimestampMs = System.currentTimeMillis()
        deliver(current.onClicked, rawData, source, clickTimestampMs)
        deliver(current.onEnterGameRequested, rawData, source, clickTimestampMs)
    }

    internal fun handleMessage(rawData: Map<String, String>, source: String) {
        callbacks?.let { deliver(it.onMessageReceived, rawData, source, null) }
    }

    private fun deliver(event: PushEvent, rawData: Map<String, String>, source: String, clickTimestampMs: Long?) =
        event(
            rawData["messageId"] ?: rawData["google.message_id"] ?: "",
            rawData["type"] ?: "",
            rawData["title"],
            rawData["body"],
            rawData["action"],
            rawData["route"],
            source,
            clickTimestampMs,
            rawData,
        )
}

object PushBridge {
    fun reportToken(token: String, reason: String) = MediationBridge.reportToken(token, reason)

    fun handleMessage(args: Map<String, String>, source: String) = MediationBridge.handleMessage(args, source)
}
