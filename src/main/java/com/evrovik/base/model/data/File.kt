package com.evrovik.base.model.data

import org.json.JSONObject

data class File(
    val id: String,
    val title: String,
    val type: Int,
    val fileType: Int,
    val source: Int,
    val token: String,
    val createdBy: String,
    val createdAt: Long,
    val addition: JSONObject?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var foreignKey = ""
}
