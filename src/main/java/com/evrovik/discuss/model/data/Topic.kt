package com.evrovik.discuss.model.data

data class Topic(
    val id: String,
    val name: String,
    val namePinYin: String,
    val color: String,
    val description: String,
    val identifier: String,
    val permissions: String,
    val team: String,
    val visibility: Int,
    val scopeType: Int,
    val isFavorite: Boolean,
    val isDeleted: Boolean,
    val isSample: Int,
    val isArchived: Int,
    val createdAt: Long,
    val createdBy: String,
    val updatedAt: Long,
    val updatedBy: String,
    val userGroupIds: String? = null,
) {
    /**
     * These fields are outside the constructor, so the data class equals, hashCode and copy ignore
     * them.
     */
    var sortBy: String? = null
    var sortDirection: Int? = null
}
