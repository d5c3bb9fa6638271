package com.valletro.mania.push.framework

/**
 * Copies every field one to one, including the isHomeActivityActive lambda itself rather than its
 * current result, so it is evaluated later by whoever calls it.
 */
fun ASDKPushFrameworkConfig.toFrameworkSettings(): PushNotificationConfig =
    PushNotificationConfig(
        homeActivityClass = homeActivityClass,
        channelId = channelId,
        channelName = channelName,
        notificationIconRes = notificationIconRes,
        notificationColorRes = notificationColorRes,
        appName = appName,
        pushFromKey = pushFromKey,
        pushFromValue = pushFromValue,
        pushOpenEvent = pushOpenEvent,
        pushSourceNotificationClick = pushSourceNotificationClick,
        pushSourceDeeplink = pushSourceDeeplink,
        pushSourceIntentExtra = pushSourceIntentExtra,
        entryLinkKey = entryLinkKey,
        entryStatusKey = entryStatusKey,
        notificationIdKey = notificationIdKey,
        titleKey = titleKey,
        bodyKey = bodyKey,
        imageKey = imageKey,
        isHomeActivityActive = isHomeActivityActive
    )
