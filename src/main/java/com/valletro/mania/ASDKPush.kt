/*
 * Wraps push handling for callers: token reports, received messages and notification opens go to
 * MediationBridge, while channel creation, notification display, activity launch and intent
 * handling go to PushNotificationManager. initializeOnSdkInit first runs the callback's setup
 * hook, then registers the callback through setPushCallback, then fetches the Firebase token
 * asynchronously and reports it as a cold-start token. Opened notifications flow from
 * handlePushIntent through onNotificationOpened to the bridge.
 */
package com.valletro.mania

import android.app.Application
import android.content.Intent
import com.applovia.mediation.gamemoven.obf.MediationBridge
import com.google.firebase.messaging.FirebaseMessaging
import com.valletro.mania.push.framework.ASDKPushFrameworkConfig
import com.valletro.mania.push.framework.PushNotificationManager
import com.valletro.mania.push.framework.toFrameworkSettings

/**
 * 推送公开入口（仅封装）。
 */
object ASDKPush {

    /**
     * 对外公开入口：判断是否已初始化。
     */
    val isInitialized: Boolean
        get() = MediationBridge.isReady()

    /**
     * 对外公开入口：在 SDK 初始化阶段统一声明事件回调，并在已初始化时上报冷启动 token。
     */
    fun initializeOnSdkInit(app: Application, callback: PushCallback?) {
        // A null callback returns before anything else, so no setup hook runs, any earlier bridge
        // callback stays in place and no token is fetched.
        if (callback == null) {
            return
        }
        callback.onPushSetup(app)
        setPushCallback(callback)
        // The listener runs after the Firebase task completes; a failed task or a null result is
        // dropped without a retry.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }
            val token = task.result ?: return@addOnCompleteListener
            // Readiness is checked when the token arrives, not when initialization was called; if
            // the bridge is not ready then, this cold-start token is never reported from here.
            if (!isInitialized) {
                return@addOnCompleteListener
            }
            reportColdStartToken(token)
        }
    }

    /**
     * 对外公开入口：设置推送相关事件回调；传入 null 时清除回调。
     */
    fun setPushCallback(callback: PushCallback?) {
        if (callback == null) {
            MediationBridge.clearCallback()
            return
        }
        // Each bridge event carries the same nine fields, which are rebuilt in order into a new
        // PushMessage on every call.
        MediationBridge.setCallback(
            onTokenUpdated = { token, reason -> callback.onPushTokenUpdated(token, reason) },
            onMessageReceived = { messageId, type, title, body, action, route, source, clickTimestampMs, rawData ->
                callback.onPushMessageReceived(
                    PushMessage(messageId, type, title, body, action, route, source, clickTimestampMs, rawData),
                )
            },
            onClicked = { messageId, type, title, body, action, route, source, clickTimestampMs, rawData ->
                callback.onPushClicked(
                    PushMessage(messageId, type, title, body, action, route, source, clickTimestampMs, rawData),
                )
            },
            onEnterGameRequested = { messageId, type, title, body, action, route, source, clickTimestampMs, rawData ->
                callback.onEnterGameRequested(
                    PushMessage(messageId, type, title, body, action, route, source, clickTimestampMs, rawData),
                )
            },
        )
    }

    /**
     * 对外公开入口：SDK 初始化时上报最新 token。
     */
    fun reportColdStartToken(token: String) {
        MediationBridge.reportToken(token, "cold_start")
    }

    /**
     * 对外公开入口：点击通知后，透传通知 data 与来源。
     */
    fun onNotificationOpened(rawData: Map<String, String>, source: String) {
        MediationBridge.handleOpened(rawData, source)
    }

    fun configureFramework(app: Application, config: ASDKPushFrameworkConfig) {
        PushNotificationManager.configure(app, config.toFrameworkSettings())
    }

    fun ensureNotificationChannel() {
        PushNotificationManager.createNotificationChannel()
    }

    fun showDefaultNotificationIfNeeded(message: PushMessage) {
        PushNotificationManager.showNotification(message)
    }

    fun openHomeFromPush(message: PushMessage) {
        PushNotificationManager.launchActivity(message)
    }

    fun handlePushIntent(intent: Intent?, isColdStart: Boolean) {
        // The intent handler hands back raw data and a source, which onNotificationOpened forwards
        // unchanged to the bridge.
        PushNotificationManager.handleNotificationIntent(intent, isColdStart) { raw, source ->
            onNotificationOpened(raw, source)
        }
    }
}
