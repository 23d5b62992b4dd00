package com.evrovik.agile.project

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the stored scene id for the given key from each preferences snapshot. */
class SelectedSceneIdCollector(
    private val collector: FlowCollector<String?>,
    private val selectedSceneKey: Preferences.Key<String>
) :
    FlowCollector<Preferences> {
    /**
     * Emits null when the snapshot lacks this key; the key is fixed at construction.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[selectedSceneKey])
    }
}
