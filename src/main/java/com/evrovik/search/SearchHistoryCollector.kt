/*
 * Extracts the search history from each preferences value for SearchHistoryFlow: the value is cast
 * to Preferences, the model's key is read, and the string, or null when absent, is emitted
 * downstream.
 */
package com.evrovik.search

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SearchHistoryCollector<T>(
    private val downstream: FlowCollector<String?>,
    private val model: GlobalSearchViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        val searchHistory = preferences[model.globalSearchHistoryKey]
        downstream.emit(searchHistory)
    }

}
