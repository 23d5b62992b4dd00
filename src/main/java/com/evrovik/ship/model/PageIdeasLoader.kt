/*
 * Builds the request map for a page of ideas and stores the getPageIdeas response in the caller's
 * Var. Supplying keywords replaces the menu with "all", which in turn makes ps and pi be sent.
 */
package com.evrovik.ship.model

import com.evrovik.base.network.Response
import com.elnonia.common.kotlin.Var

suspend fun ShipServices.loadPageIdeas(menu: String,
                                       keywords: String?,
                                       excludeIds: String?,
                                       ps: Int,
                                       pi: Int,
                                       productId: String,
                                       evroVikResponse: Var<Response>) {
    val requestMap: MutableMap<String, Any> = hashMapOf()
    requestMap["menu"] = menu
    if (keywords != null) {
        requestMap["keywords"] = keywords
        // Overrides the given menu, e.g. menu "mine" with keywords "x" sends menu "all", keywords,
        // ps and pi.
        requestMap["menu"] = "all"
    }
    // A null excludeIds leaves exclude_ids out entirely.
    if (excludeIds != null) {
        requestMap["exclude_ids"] = excludeIds
    }
    // Paging parameters are only sent for the "all" menu
    if ("all" == requestMap["menu"]) {
        requestMap["ps"] = ps
        requestMap["pi"] = pi
    }
    requestMap["product_ids"] = productId
    evroVikResponse.value = getPageIdeas(requestMap)
}
