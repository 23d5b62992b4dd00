/*
 * Sends a prepared query map straight to DiscussServices.search and returns its Response
 * unchanged.
 */
package com.evrovik.discuss.model

import com.evrovik.base.network.Response

internal class SearchRequest (private val queryMap: Map<String, Any>){

    suspend operator fun invoke(services: DiscussServices): Response {

        return services.search(queryMap)

    }
}
