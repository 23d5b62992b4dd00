/*
 * Room entity for the stage table, keyed by its string id.
 */
package com.evrovik.agile.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "stage")
data class Stage(
    @PrimaryKey val id: String,
    val color: String,
    val name: String,
    val type: Int
)
