/*
 * Receives Firebase Cloud Messaging callbacks and passes them to PushBridge: each new registration
 * token goes out with a fixed reason tag, and each incoming message is flattened into a string map
 * and sent with a fixed source tag. The map starts from the data payload and is topped up from the
 * message id and the notification block.
 */
package com.valletro.mania.push

import android.util.Log
import com.applovia.mediation.gamemoven.obf.PushBridge
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

open class FcmPushService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "PUSH"
        private const val TOKEN_REASON_FCM = "fcm_new_token"
        private const val MESSAGE_SOURCE_FCM = "fcm"
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.i(TAG, "PUSH onNewToken")
        PushBridge.reportToken(token, TOKEN_REASON_FCM)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "PUSH onMessageReceived from=${remoteMessage.from} messageId=${remoteMessage.messageId}")

        // Calls buildMergedPayload directly, so an override of mergeRemoteMessagePayload does not
        // change what is sent here.
        val args = buildMergedPayload(remoteMessage)
        PushBridge.handleMessage(args, MESSAGE_SOURCE_FCM)
    }

    protected open fun mergeRemoteMessagePayload(remoteMessage: RemoteMessage): Map<String, String> =
        buildMergedPayload(remoteMessage)

    // Data payload first; notification fields only fill keys that are still missing
    protected open fun buildMergedPayload(remoteMessage: RemoteMessage): Map<String, String> =
        mutableMapOf<String, String>().apply {
            putAll(remoteMessage.data)
            // putIfAbsent keeps data values, so data {title=A} plus a notification titled B yields
            // title=A; null or blank fields are skipped entirely.
            remoteMessage.messageId?.takeIf { it.isNotBlank() }?.let { messageId ->
                putIfAbsent("messageId", messageId)
            }
            remoteMessage.notification?.let { notification ->
                notification.title?.takeIf { it.isNotBlank() }?.let { title ->
                    putIfAbsent("title", title)
                }
                notification.body?.takeIf { it.isNotBlank() }?.let { body ->
                    putIfAbsent("body", body)
                }
                // The image URI is stored in its string form under "image".
                notification.imageUrl?.toString()?.takeIf { it.isNotBlank() }?.let { image ->
                    putIfAbsent("image", image)
                }
            }
        }
}
