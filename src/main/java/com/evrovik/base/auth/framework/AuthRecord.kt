/*
 * Room entity holding one team and user pair's token and service URLs, keyed by teamId and userId
 * together.
 */
package com.evrovik.base.auth.framework

import androidx.room.Entity

@Entity(
    tableName = "authRecord",
    primaryKeys = ["teamId", "userId"]
)
data class AuthRecord(
    val teamId: String,
    val userId: String,
    val assessToken: String,
    val baseUrl: String,
    val irisUrl: String,
    val boxUrl: String,
    val avatarUrl: String,
    val staticBaseUrl: String,
)
