package com.valletro.mania

/**
 * 推送消息数据。
 */
data class PushMessage(
    val messageId: String,
    val type: String,
    val title: String?,
    val body: String?,
    val action: String?,
    val route: String?,
    val source: String,
    val clickTimestampMs: Long? = null,
    val rawData: Map<String, String> = emptyMap(),
)
