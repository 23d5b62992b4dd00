/*
 * Suspend block that stores a scene id in mutable preferences under the key the view model builds
 * from a possibly null component key.
 */
package com.evrovik.agile.project

import androidx.datastore.preferences.core.MutablePreferences

private class SaveSelectedSceneIdBlock(
    private val model: ProjectViewModel,
    private val componentKey: String?,
    private val sceneId: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[model.selectedSceneIdKey(componentKey)] = sceneId
    }
}
