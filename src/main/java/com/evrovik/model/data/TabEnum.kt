/*
 * Tab kinds, each carrying the string stored as a Tab row's tag.
 */
package com.evrovik.model.data

enum class TabEnum(val value: String) {
    NOTIFICATION("notification"),
    DASHBOARD("dashboard"),
    PROJECT("project"),
    WIKI("wiki"),
    SHIP("ship"),
    POST("post"),
    GOALS("goals"),
    TEAMS("teams"),
}
