package com.evrovik.base.tools

/**
 * Each level takes an optional tag that defaults to EvroVik; the bodies discard the message.
 */
fun logv(msg: String, tag: String = "EvroVik") {
}

fun logd(msg: String, tag: String = "EvroVik") {
}

fun logi(msg: String, tag: String = "EvroVik") {
}

fun logw(msg: String, tag: String = "EvroVik") {
}

fun loge(msg: String, tag: String = "EvroVik") {
}
