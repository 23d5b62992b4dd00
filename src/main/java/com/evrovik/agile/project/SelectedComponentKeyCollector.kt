package com.evrovik.agile.project

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the stored selected component key from each preferences snapshot. */
class SelectedComponentKeyCollector(
    private val collector: FlowCollector<String?>,
    private val model: ProjectViewModel
) :
    FlowCollector<Preferences> {
    /**
     * Emits null when the snapshot holds no value for the key, so absence reaches downstream.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[model.selectedComponentKeyKey])
    }

}
