package com.evrovik.base.model.data

/**
 * A single reaction type code with the ids of its users.
 */
data class Reaction(
    val userIds: List<String>,
    val type: Int
)
