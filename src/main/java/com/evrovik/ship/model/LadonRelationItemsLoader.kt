/*
 * Forwards the request map to getLadonRelationItems and stores the response in the caller's Var
 * instead of returning it.
 */
package com.evrovik.ship.model

import com.evrovik.base.network.Response
import com.elnonia.common.kotlin.Var

suspend fun ShipServices.loadLadonRelationItems(requestMap: Map<String, Any>,
                                                evroVikResponse: Var<Response>) {
    evroVikResponse.value = getLadonRelationItems(requestMap)
}
