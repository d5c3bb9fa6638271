package com.valletro.mania.push.framework

import android.app.Activity

/**
 * Immutable settings for one notification; every field except filter must be supplied, and filter
 * defaults to a lambda that always returns false.
 */
data class PushNotificationConfig(
    val activityClass: Class<out Activity>,
    val channelId: String,
    val channelName: String,
    val priority: Int,
    val notificationId: Int,

    val action: String,
    val title: String,
    val content: String,
    val extras: String,
    val sound: String,
    val subtitle: String,
    val summary: String,
    val link: String,
    val tag: String,
    val notifyTime: String,
    val ticker: String,
    val badge: String,
    val iconUrl: String,
    val filter: () -> Boolean = { false }
)
