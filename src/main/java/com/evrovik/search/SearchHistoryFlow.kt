package com.evrovik.search

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the preferences flow to the stored global search history string.
 */
class SearchHistoryFlow(private val source: Flow<Preferences>, private val model: GlobalSearchViewModel) : Flow<String?> {

    /**
     * Wraps the source on each collection. With first(), collection stops after one value.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        val vmCollector = SearchHistoryCollector<Preferences>(collector, model)
        source.collect(vmCollector)
    }

}
