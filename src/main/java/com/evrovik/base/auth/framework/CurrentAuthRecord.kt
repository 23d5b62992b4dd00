package com.evrovik.base.auth.framework

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 当前用户信息
 */
@Entity(tableName = "currentAuthRecord")
data class CurrentAuthRecord(
    val teamId: String,
    val userId: String,
    @PrimaryKey @ColumnInfo(name = "id") val stableId: String = "1"
)
