/*
 * Room entity for a project component, with one row per pair of key and project identifier.
 */
package com.evrovik.ship.model.data



import androidx.room.Entity
import androidx.room.ColumnInfo

/**
 * The identifier property is stored in the projectIdentifier column, which is also half of the
 * composite primary key.
 */
@Entity(tableName = "component", primaryKeys = ["key", "projectIdentifier"])
data class Component(
    val key: String,
    val name: String,
    @ColumnInfo(name = "projectIdentifier") val identifier: String,
    val isEnabled: Boolean?,
    val id: String?
)
