/*
 * Room stores each scene as one row of table scene, keyed by id.
 */
package com.evrovik.agile.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "scene")
data class Scene(
    @PrimaryKey val id: String,
    val description: String,
    val enabled: Boolean,
    val name: String,
    val permissions: String,
    val type: Int,
    val componentKey: String,
    val componentId: String,
    val projectId: String,
    val position: Int = 0,
    val uuid: String = ""
)
