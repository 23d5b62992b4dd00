/*
 * Suspend block that writes a fixed component key into mutable preferences under the view model's
 * selected-component key.
 */
package com.evrovik.agile.project

import androidx.datastore.preferences.core.MutablePreferences

private class SaveSelectedComponentKeyBlock(
    private val model: ProjectViewModel,
    private val componentKey: String
) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[model.selectedComponentKeyKey] = componentKey
    }
}
