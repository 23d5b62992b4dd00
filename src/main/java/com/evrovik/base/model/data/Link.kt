package com.evrovik.base.model.data

data class Link(
    val id: String,
    val text: String,
    val url: String,
    val createdAt: Long,
    val createdBy: String
) {
    /**
     * Because this is outside the constructor, equals, hashCode and copy ignore foreignKey.
     */
    var foreignKey: String = ""
}
