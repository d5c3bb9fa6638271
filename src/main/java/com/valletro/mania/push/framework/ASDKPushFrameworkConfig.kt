/*
 * Groups the push settings: the activity to launch, notification channel and styling, open-event
 * and source labels, and the payload key names; the home-activity check defaults to a lambda
 * returning false.
 */
package com.valletro.mania.push.framework

import android.app.Activity

data class ASDKPushFrameworkConfig(
    val homeActivityClass: Class<out Activity>,
    val channelId: String,
    val channelName: String,
    val notificationIconRes: Int,
    val notificationColorRes: Int,
    val appName: String,
    val pushFromKey: String,
    val pushFromValue: String,
    val pushOpenEvent: String,
    val pushSourceNotificationClick: String,
    val pushSourceDeeplink: String,
    val pushSourceIntentExtra: String,
    val entryLinkKey: String,
    val entryStatusKey: String,
    val notificationIdKey: String,
    val titleKey: String,
    val bodyKey: String,
    val imageKey: String,
    val isHomeActivityActive: () -> Boolean = { false }
)
