package com.evrovik.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

/**
 * position and size are Int pairs, the shape the agile PairIntIntConverters writes as "a,b".
 */
@Entity(tableName = "widget")
data class Widget(
    @PrimaryKey val id: String,
    val dashboardId: String,
    val isArchived: Boolean,
    val isDeleted: Boolean,
    val name: String,
    val position: Pair<Int, Int>,
    val size: Pair<Int, Int>,
    val type: String,
    val config: JSONObject
)
