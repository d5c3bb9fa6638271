/*
 * Receives push events: a setup hook with an empty default, plus required handlers for token
 * updates, messages, clicks and enter-game requests.
 */
package com.valletro.mania

import android.app.Application

/**
 * 推送相关事件接口。
 */
interface PushCallback {
    /**
     * SDK 初始化时回调。
     */
    fun onPushSetup(app: Application) {}

    fun onPushTokenUpdated(token: String, reason: String)

    fun onPushMessageReceived(message: PushMessage)

    fun onPushClicked(message: PushMessage)

    fun onEnterGameRequested(message: PushMessage)
}
