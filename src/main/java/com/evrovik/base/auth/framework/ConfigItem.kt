package com.evrovik.base.auth.framework

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One key/value row of the auth database.
 */
@Entity(tableName = "configItem")
data class ConfigItem(
    @PrimaryKey val key: String,
    val value: String,
)
