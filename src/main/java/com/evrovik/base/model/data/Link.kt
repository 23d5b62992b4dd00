/*
 * Room entity for the link table, keyed by id; createdAt is stored in the created_date column.
 */
package com.evrovik.base.model.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "link")
data class Link(
    @PrimaryKey val id: String,
    val text: String,
    val url: String,
    @ColumnInfo(name = "created_date") val createdAt: Long,
    val createdBy: String
) {
    /**
     * Set after construction rather than through the constructor, it starts empty and is stored in
     * the type column.
     */
    @ColumnInfo(name = "type")
    var foreignKey: String = ""
}
