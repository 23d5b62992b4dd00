package com.evrovik.base.model.data

import org.json.JSONArray

data class Comment(
    val id: String,
    val content: String,
    val createdAt: Long,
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
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
     */
    var foreignKey: String = ""
}
