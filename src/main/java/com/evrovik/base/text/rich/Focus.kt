package com.evrovik.base.text.rich

import org.json.JSONObject

/**
 * 聚焦
 * @param  type 类型
 * @param  value 数据
 */
data class Focus(
    val type: FocusType,
    val value: JSONObject?
)
