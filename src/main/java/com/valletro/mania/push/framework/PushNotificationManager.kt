/*
 * Stores an Application and a PushNotificationConfig set by configure, and uses them to turn a
 * PushMessage's raw data into a notification, launch the configured activity, and read intents
 * that open the app. showNotification gives up when title, body and image are all blank or when
 * notification permission is missing. Otherwise it ensures the channel exists, builds a
 * PendingIntent whose request code equals the notification id, and adds an image style when the
 * image URL downloads. handleNotificationIntent flattens the intent's extras and data URI into
 * strings and tags a cold or warm start. It picks a source, updates PushMessageIdHolder, logs
 * analytics for push-originated opens, and then calls back. Every public method returns silently
 * until configure has run.
 */
package com.valletro.mania.push.framework

import android.Manifest
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.applovia.mediation.gamemoven.analytics.AnalyticsUtils
import com.valletro.mania.PushMessage
import java.net.URL

object PushNotificationManager {
    /**
     * Volatile, so values written by configure on one thread are visible to calls made on other
     * threads.
     */
    @Volatile
    private var app: Application? = null

    @Volatile
    private var config: PushNotificationConfig? = null

    fun configure(application: Application, frameworkConfig: PushNotificationConfig) {
        app = application
        config = frameworkConfig
    }

    fun createNotificationChannel() {
        val application = app ?: return
        val cfg = config ?: return
        // Notification channels exist only from API 26, so older versions need no channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val notificationManager = application.getSystemService(NotificationManager::class.java) ?: return
        // An existing channel is left as is, so a later change to channelName in the config has no
        // effect on it.
        if (notificationManager.getNotificationChannel(cfg.channelId) != null) {
            return
        }
        val channel = NotificationChannel(
            cfg.channelId,
            cfg.channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Game alerts and marketing pushes"
        }
        notificationManager.createNotificationChannel(channel)
    }

    fun showNotification(message: PushMessage) {
        val application = app ?: return
        val cfg = config ?: return
        val title = message.rawData[cfg.titleKey]
        val body = message.rawData[cfg.bodyKey]
        val iconUrl = message.rawData[cfg.imageKey]
        // A message with no title, body or image, such as a data-only push, shows nothing.
        if (title.isNullOrBlank() && body.isNullOrBlank() && iconUrl.isNullOrBlank()) return

        // From Android 13 a missing POST_NOTIFICATIONS grant drops the notification silently
        // instead of attempting to post it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Called before notify so that on API 26+ the channel named in the builder already exists.
        createNotificationChannel()
        val pendingIntent = buildContentIntent(message)

        val builder = NotificationCompat.Builder(application, cfg.channelId)
            .setSmallIcon(cfg.smallIcon)
            .setColor(ContextCompat.getColor(application, cfg.color))
            .setContentTitle(title?.takeIf { it.isNotBlank() } ?: cfg.defaultTitle)
            .setContentText(body.orEmpty())
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        // loadBitmap returns null on any failure, so a bad or unreachable image URL falls back to
        // the text style below.
        val bitmap = iconUrl?.let { loadBitmap(it) }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
            builder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .setBigContentTitle(title)
                    .setSummaryText(body)
            )
        } else if (!body.isNullOrBlank()) {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
        }

        NotificationManagerCompat.from(application).notify(
            getNotificationId(message),
            builder.build()
        )
    }

    fun launchActivity(message: PushMessage) {
        val application = app ?: return
        val cfg = config ?: return
        // When the config reports suppression, the activity is not started.
        if (cfg.isSuppressed()) return

        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
        // context rather than an Activity.
        val intent = Intent(application, cfg.activityClass).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            // Marker extra that handleNotificationIntent checks to recognise launches made by this
            // object.
            putExtra(cfg.extraKey, cfg.extraValue)
            message.rawData.forEach { (key, value) ->
                putExtra(key, value)
            }
        }
        application.startActivity(intent)
    }

    fun handleNotificationIntent(
        intent: Intent?,
        isColdStart: Boolean,
        onNotificationOpened: (notificationData: Map<String, String>, source: String) -> Unit
    ) {
        val cfg = config ?: return
        val extras = intent?.extras
        // Each extra is stored through toString. The data URI goes under deepLinkKey and replaces
        // any extra that uses that key.
        val notificationData = buildMap {
            extras?.keySet()?.forEach { key ->
                extras.get(key)?.let { put(key, it.toString()) }
            }
            intent?.dataString?.takeIf { it.isNotBlank() }?.let {
                put(cfg.deepLinkKey, it)
            }
        }

        // An intent with no extras and no data is treated as a plain launch, so any stored message
        // id is cleared.
        if (notificationData.isEmpty()) {
            PushMessageIdHolder.reset()
            return
        }

        // "0" marks a cold start, "1" an already running app
        val notificationType = if (isColdStart) "0" else "1"
        // typeKey is added last, so it overrides an incoming extra of the same name.
        val allData = notificationData.toMutableMap().apply { put(cfg.typeKey, notificationType) }

        // A google.message_id extra wins over ACTION_VIEW, so a push intent that also carries a
        // view action still counts as a push.
        val source = when {
            allData.containsKey("google.message_id") -> cfg.sourcePush
            intent?.action == Intent.ACTION_VIEW -> cfg.sourceView
            else -> cfg.sourceOther
        }

        // An open counts as push-originated if it carries the marker extra from launchActivity or
        // buildContentIntent, or if its source is push.
        val isFromPushIntent = intent?.getStringExtra(cfg.extraKey) == cfg.extraValue ||
            source == cfg.sourcePush

        if (isFromPushIntent) {
            // The configured id key is preferred, and google.message_id is the fallback; if both
            // are missing or blank, the holder stores "0".
            PushMessageIdHolder.setMessageId(
                allData[cfg.notificationIdKey] ?: allData["google.message_id"]
            )
            AnalyticsUtils.logEvent(cfg.analyticsEvent, buildAnalyticsParams(allData, cfg))
        } else {
            PushMessageIdHolder.reset()
        }

        onNotificationOpened(allData, source)
    }

    private fun buildAnalyticsParams(
        allData: Map<String, String>,
        cfg: PushNotificationConfig
    ): Map<String, Any> = buildMap {
        // Only non-blank values are logged. typeKey is converted to an Int (for example "0"
        // becomes 0), and an incoming "type" value is logged as push_type.
        allData[cfg.notificationIdKey]?.takeIf { it.isNotBlank() }?.let { put(cfg.notificationIdKey, it) }
        allData[cfg.deepLinkKey]?.takeIf { it.isNotBlank() }?.let { put(cfg.deepLinkKey, it) }
        allData[cfg.typeKey]?.toIntOrNull()?.let { put(cfg.typeKey, it) }
        allData["type"]?.takeIf { it.isNotBlank() }?.let { put("push_type", it) }
    }

    private fun getNotificationId(message: PushMessage): Int {
        // The configured id key is tried first, then the literal "notification_id".
        val notificationId = config?.notificationIdKey?.let { message.rawData[it] }
            ?: message.rawData["notification_id"]
        // A numeric id such as "1712" becomes id 1712; a value that does not parse falls back to
        // the message id hash. Equal ids replace each other's notifications.
        return notificationId?.toIntOrNull() ?: message.messageId.hashCode()
    }

    private fun buildContentIntent(message: PushMessage): PendingIntent {
        // Throws when unconfigured, but its only caller, showNotification, has already returned
        // early in that case.
        val application = app ?: error("PushNotificationManager not configured")
        val cfg = config ?: error("PushNotificationManager not configured")
        val launchIntent = Intent(application, cfg.activityClass).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            putExtra(cfg.extraKey, cfg.extraValue)
            message.rawData.forEach { (key, value) ->
                putExtra(key, value)
            }
        }
        // Using the notification id as the request code gives each notification its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when an id repeats, and a
        // mutability flag is required from Android 12.
        return PendingIntent.getActivity(
            application,
            getNotificationId(message),
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun loadBitmap(imageUrl: String): Bitmap? {
        // Any exception from a malformed URL, the network or decoding becomes null, and
        // decodeStream also returns null for data it cannot decode.
        return runCatching {
            URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
        }.getOrNull()
    }
}
