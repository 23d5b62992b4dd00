package com.evrovik.model.data

import org.json.JSONObject

/**
 * position and size are Int pairs, the shape PairIntIntConverters writes as "a,b".
 */
data class Widget(
    val id: String,
    val dashboardId: String,
    val isArchived: Boolean,
    val isDeleted: Boolean,
    val name: String,
    val position: Pair<Int, Int>,
    val size: Pair<Int, Int>,
    val type: String,
    val config: JSONObject
)
