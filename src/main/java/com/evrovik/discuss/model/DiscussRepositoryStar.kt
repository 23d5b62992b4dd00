/*
 * Sets a topic's favorite state by delegating to services.star.
 */
package com.evrovik.discuss.model

import com.evrovik.base.network.Response

suspend fun DiscussRepository.star(topicId: String): Response = services.star(topicId)
