package com.evrovik.base.model.data

/**
 * Like User without displayName; all fields are non-null.
 */
data class UserGroup(
    val id: String,
    val name: String,
    val avatar: String
)
