package com.evrovik.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * scopeType holds the raw DashboardScopeType value as the server sends it.
 */
@Entity(tableName = "dashboard")
data class Dashboard(
    @PrimaryKey val id: String,
    val name: String,
    val scopeType: Int
)
