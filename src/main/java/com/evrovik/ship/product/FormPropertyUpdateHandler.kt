/*
 * Applies one edited form value to the view model's property map and reposts that map to sources.
 */
package com.evrovik.ship.product

import com.evrovik.base.model.data.copy
import org.json.JSONObject

internal class FormPropertyUpdateHandler(private val fragment: CreateIdeaFragment) :
    (String, JSONObject?, Any?) -> Unit {
    override fun invoke(rawKey: String, json: JSONObject?, value: Any?) {
        // An unknown rawKey changes nothing, yet the map is still posted.
        fragment.viewModel.formPropertiesMap[rawKey]?.let {
            fragment.viewModel.formPropertiesMap[rawKey] = it.copy(
                value = json,
                defaultValue = value,
            )
        }
        fragment.viewModel.sources.postValue(fragment.viewModel.formPropertiesMap)
    }
}
