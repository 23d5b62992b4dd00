/*
 * Reads one snapshot of the stored available-applications preferences and checks that every given
 * tab's application is among the default applications marked as opened there.
 */
package com.evrovik.model

import androidx.datastore.preferences.core.booleanPreferencesKey
import com.evrovik.base.model.data.availableApplicationsDataStore
import com.evrovik.model.data.DEFAULT_TABS
import com.evrovik.model.data.FullTab
import com.elnonia.common.Elnonia
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private suspend fun isAppTabConfigApplied(appTabs: Collection<FullTab>): Boolean {
    val defaultApps = DEFAULT_TABS.map { it.tab.application }
    val openedApps =
        Elnonia.applicationContext.availableApplicationsDataStore.data.map { preferences ->
            defaultApps.filter { app ->
                preferences[booleanPreferencesKey(app.toString())] == true
            }.takeIf { it.isNotEmpty() }
        }.first() ?: return false

    val currentOpenedApps = appTabs.map { it.tab.application }
    // Example: stored A and B true, tabs A,B gives true; tabs A,C gives false.
    return openedApps.containsAll(currentOpenedApps)
}
