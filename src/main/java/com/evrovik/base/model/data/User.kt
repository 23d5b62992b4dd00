package com.evrovik.base.model.data

/**
 * All fields are non-null, so absent values need empty strings.
 */
data class User(
    val id: String,
    val name: String,
    val displayName: String,
    val avatar: String
)
