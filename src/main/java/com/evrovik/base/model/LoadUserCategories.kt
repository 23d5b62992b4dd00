/*
 * Fetches the user groups response and stores its raw JSON data in the given holder.
 */
package com.evrovik.base.model

import com.elnonia.common.kotlin.Var
import org.json.JSONObject

internal suspend fun BaseServices.loadUserCategories(
    value: Var<JSONObject>,
) {
    val response = getUserGroups()
    value.value = response.data
}
