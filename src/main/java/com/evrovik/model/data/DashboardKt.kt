/*
 * Turns dashboard and widget JSON objects into Dashboard and Widget values, using empty strings, 0
 * or false wherever a lookup yields null.
 */
package com.evrovik.model.data

import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * scopeType stays a raw Int, and its 0 fallback matches no DashboardScopeType value, since those
 * run from 1 to 3.
 */
fun JSONObject.toDashboard(): Dashboard = with(Parser(ParserData(JsonDsl(), this))) {
    Dashboard(
        id = operation.directReturn("_id", String::class) ?: "",
        name = operation.directReturn("name", String::class) ?: "",
        scopeType = operation.directReturn("scope_type", Int::class) ?: 0,
    )
}

fun JSONObject.toWidget(): Widget = with(Parser(ParserData(JsonDsl(), this))) {
    var config = JSONObject()
    "config" {
        // config starts as an empty JSONObject and is replaced only inside this block, so it stays
        // empty if the block never runs.
        config = currentJson()
    }
    Widget(
        id = operation.directReturn("_id", String::class) ?: "",
        dashboardId = operation.directReturn("dashboard_id", String::class) ?: "",
        isArchived = (operation.directReturn("is_archived", Int::class) ?: 0) != 0,
        isDeleted = (operation.directReturn("is_deleted", Int::class) ?: 0) != 0,
        name = operation.directReturn("name", String::class) ?: "",
        position = (operation.directReturn("position.x", Int::class) ?: 0) to
                (operation.directReturn("position.y", Int::class) ?: 0),
        size = (operation.directReturn("size.cols", Int::class) ?: 0) to
                (operation.directReturn("size.rows", Int::class) ?: 0),
        type = operation.directReturn("type", String::class) ?: "",
        config = config
    )
}
