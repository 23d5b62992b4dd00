/*
 * Flow that, on each collect, collects the upstream preferences and emits the value stored under
 * the given key, or null when absent.
 */
package com.evrovik.agile.project

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedSceneIdFlow(
    private val upstream: Flow<Preferences>,
    private val selectedSceneKey: Preferences.Key<String>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(SelectedSceneIdCollector(collector, selectedSceneKey))
    }

}
