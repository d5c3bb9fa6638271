package com.valletro.mania.push.framework

import android.app.Activity

/**
 * Immutable settings for one notification; every field except isSuppressed must be supplied, and
 * isSuppressed defaults to a lambda that always returns false.
 */
data class PushNotificationConfig(
    val activityClass: Class<out Activity>,
    val channelId: String,
    val channelName: String,
    val smallIcon: Int,
    val color: Int,

    val defaultTitle: String,
    val extraKey: String,
    val extraValue: String,
    val analyticsEvent: String,
    val sourcePush: String,
    val sourceView: String,
    val sourceOther: String,
    val deepLinkKey: String,
    val typeKey: String,
    val notificationIdKey: String,
    val titleKey: String,
    val bodyKey: String,
    val imageKey: String,
    val isSuppressed: () -> Boolean = { false }
)
