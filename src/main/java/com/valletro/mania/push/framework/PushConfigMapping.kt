/*
 * Copies each push config field into a PushNotificationConfig under the framework's own names,
 * without changing any value.
 */
package com.valletro.mania.push.framework

/**
 * appName becomes the default title, and the home-activity check is passed as isSuppressed as the
 * lambda itself rather than its current result, so it is evaluated each time it is invoked.
 */
fun ASDKPushFrameworkConfig.toFrameworkSettings(): PushNotificationConfig =
    PushNotificationConfig(
        activityClass = homeActivityClass,
        channelId = channelId,
        channelName = channelName,
        smallIcon = notificationIconRes,
        color = notificationColorRes,
        defaultTitle = appName,
        extraKey = pushFromKey,
        extraValue = pushFromValue,
        analyticsEvent = pushOpenEvent,
        sourcePush = pushSourceNotificationClick,
        sourceView = pushSourceDeeplink,
        sourceOther = pushSourceIntentExtra,
        deepLinkKey = entryLinkKey,
        typeKey = entryStatusKey,
        notificationIdKey = notificationIdKey,
        titleKey = titleKey,
        bodyKey = bodyKey,
        imageKey = imageKey,
        isSuppressed = isHomeActivityActive
    )
