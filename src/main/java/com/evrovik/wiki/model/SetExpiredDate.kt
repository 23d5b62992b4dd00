/*
 * Sends a page's expiry setting under the expired key and returns the response unparsed.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.Response
import com.evrovik.wiki.model.data.Expired

suspend fun setExpiredDate(services: WikiServices, pageId: String, expired: Expired): Response {
    return services.setExpiredDate(pageId, mapOf("expired" to expired))
}
