/*
 * Clears a topic's favorite state by delegating to services.unStar.
 */
package com.evrovik.discuss.model

import com.evrovik.base.network.Response

suspend fun DiscussRepository.unStar(topicId: String): Response = services.unStar(topicId)
