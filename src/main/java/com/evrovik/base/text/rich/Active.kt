/*
 * Pairs an active formatting type with its optional, untyped value.
 */
package com.evrovik.base.text.rich

data class Active(
    // 类型
    val type: ActiveType,
    // 值
    val value: Any?
)
