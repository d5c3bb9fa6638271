/*
 * Supplies extra log parameters for push events by adding push_converted, taken from
 * PushMessageIdHolder at call time.
 */
package com.valletro.mania.push.framework

import com.applovia.mediation.gamemoven.IAliLogParamsBuilder

/**
 * Push 推送 IAliLogParamsBuilder 实现
 *
 * 为 Push 推送场景添加额外的公共参数。
 */
object PushParamsBuilder : IAliLogParamsBuilder {

    private const val PUSH_CONVERTED_KEY = "push_converted"

    override fun buildExtraParams(eventName: String, originalParams: Map<String, Any>): Map<String, Any> {
        // eventName and originalParams are ignored, and a fresh map is built on each call.
        return buildDefaultParams()
    }

    /**
     * 推送额外公共参数
     */
    private fun buildDefaultParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        params[PUSH_CONVERTED_KEY] = PushMessageIdHolder.current()
        return params
    }
}
