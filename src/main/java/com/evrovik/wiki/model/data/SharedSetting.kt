/*
 * One sharing record: password, expiry flags and status, link, and an optional Expired value.
 */
package com.evrovik.wiki.model.data

data class SharedSetting(
    val id: String,
    val name: String,
    val parentId: String,
    val pwd: String,
    val enablePwd: Int,
    val enableExpired: Int,
    val link: String,
    val expiredStatus: String,
    val pilotId: String,
    val expired: Expired?,
)
