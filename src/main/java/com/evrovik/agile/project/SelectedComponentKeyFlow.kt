/*
 * Flow that, on each collect, collects the upstream preferences and emits each snapshot's selected
 * component key, or null when none is stored.
 */
package com.evrovik.agile.project

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedComponentKeyFlow(
    private val upstream: Flow<Preferences>,
    private val model: ProjectViewModel
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(SelectedComponentKeyCollector(collector, model))
    }
}
