package com.evrovik.base.auth.framework

/**
 * 当前用户信息
 */
data class CurrentAuthRecord(
    val teamId: String,
    val userId: String,
    val stableId: String = "1"
)
