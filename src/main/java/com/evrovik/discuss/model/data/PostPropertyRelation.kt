package com.evrovik.discuss.model.data

/**
 * Links a property key to a post and carries the post's location.
 */
data class PostPropertyRelation(
    val postId: String,
    val postLocation: String,
    val propertyKey: String,
)
