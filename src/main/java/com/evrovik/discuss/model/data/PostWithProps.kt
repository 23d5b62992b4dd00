/*
 * Pairs a post with its properties, keyed by string, without replies, comments or participants.
 */
package com.evrovik.discuss.model.data

class PostWithProps(
    val post: Post,
    val properties: Map<String, PostProperty>
)
