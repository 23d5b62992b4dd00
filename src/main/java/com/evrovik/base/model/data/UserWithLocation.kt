package com.evrovik.base.model.data

/**
 * As a data class, equality and hashing compare both userId and location.
 */
data class UserWithLocation(
    val userId: String,
    val location: String
)
