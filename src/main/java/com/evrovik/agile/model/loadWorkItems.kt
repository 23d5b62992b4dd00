/*
 * Fetches work items that match the criteria and stores the response's JSON data in the given
 * holder.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import org.json.JSONObject

suspend fun loadWorkItems(
    services: AgileServices,
    criteria: Map<String, Any>,
    itemsLiveData: Var<JSONObject?>
) {
    val response = services.getWorkItems(criteria)
    itemsLiveData.value = response.data
}
