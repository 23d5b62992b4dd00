package com.evrovik.discuss.model.data

/**
 * The location and id together form the location string for this post's replies.
 */
data class Post(
    val id: String,
    val location: String,
    val topicId: String,
    val parentId: String?,
)
