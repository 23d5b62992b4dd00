/*
 * Room row for one tab: its application key, visibility and unique tag.
 */
package com.evrovik.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tab")
data class Tab(
    val application: Int,
    val isVisible: Boolean,
    @PrimaryKey val tag: String
)
