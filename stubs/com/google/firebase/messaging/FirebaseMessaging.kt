// Stand-in for Firebase Messaging, which no registry here serves: the members this library calls,
// with a token made on the device instead of one issued by the FCM servers.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * A fresh token each process start, unlike FCM's, which persists across app launches.
     */
    private val currentToken = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(currentToken)

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}

abstract class FirebaseMessagingService : Service() {
    open fun onNewToken(token: String) {}

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

/** A received message, built by whoever delivers it. */
class RemoteMessage(
    val data: Map<String, String> = emptyMap(),
    val messageId: String? = null,
    val from: String? = null,
    val notification: Notification? = null,
) {
    class Notification(val title: String? = null, val body: String? = null, val imageUrl: Uri? = null)
}
