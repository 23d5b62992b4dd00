/*
 * Room entity for one comment row, holding its text, author and edit stamps, reactions, deletion
 * fields and an optional page list.
 */
package com.evrovik.base.model.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONArray

@Entity(tableName = "comment")
data class Comment(
    @PrimaryKey val id: String,
    val content: String,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    val createdBy: String,
    val updatedAt: Long,
    val updatedBy: String,
    val reactions: List<Reaction>,
    val isDeleted: Int?,
    val deletedAt: Long?,
    val isReplyComment: Boolean?,
    val attachmentCount: Int?,
    val pageCount: Int?,
    val pages: JSONArray?,
) {
    /**
     * Stored in column "element", but as a body property it starts empty and is left out of the
     * data class equals, hashCode and copy.
     */
    @ColumnInfo(name = "element")
    var foreignKey: String = ""
}
