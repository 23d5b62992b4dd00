/*
 * Room entity for a file row, keyed by id plus foreign_key.
 */
package com.evrovik.base.model.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import org.json.JSONObject

@Entity(tableName = "file", primaryKeys = ["id", "foreign_key"])
data class File(
    val id: String,
    @ColumnInfo(name = "name") val title: String,
    val type: Int,
    val fileType: Int,
    val source: Int,
    val token: String,
    val createdBy: String,
    @ColumnInfo(name = "created_date") val createdAt: Long,
    val addition: JSONObject?
) {
    /**
     * Declared outside the constructor, so the data class's equals, hashCode and copy ignore it;
     * it starts empty.
     */
    @ColumnInfo(name = "foreign_key")
    var foreignKey = ""
}
