/*
 * Stars a library by id and returns the server response unchanged.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.Response

suspend fun star(services: WikiServices, libraryId: String): Response {
    return services.star(libraryId)
}
