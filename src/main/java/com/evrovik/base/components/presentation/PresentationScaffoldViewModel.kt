/*
 * Keeps track of which component of a scaffold is selected and stores that choice in a preferences
 * DataStore. Subclasses supply the component list. The stored id is read back as LiveData and
 * combined with the list and the selected presentation name into one ComponentsWithSelected value.
 * Choices are written through saveSelectedComponentId and come back in through the same per-user
 * key.
 */
package com.evrovik.base.components.presentation

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.combineLiveData
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

abstract class PresentationScaffoldViewModel(private val scaffoldId: String) : ViewModel() {

    data class ComponentsWithSelected(
        val components: List<Component>,
        val selectedComponentId: String,
        val selectedPresentationId: String?,
    )

    abstract val components: LiveData<List<Component>>

    /**
     * Emits "" while nothing is stored, which the combiner treats as having no choice yet.
     */
    private val selectedComponentId: LiveData<String> =
        liveData(authScope.coroutineContext) {
            emitSource(
                Elnonia.applicationContext.selectedData.data.map { preferences ->
                    preferences[selectedComponentIdKey()] ?: ""
                }.asLiveData(authScope.coroutineContext)
            )
        }

    val selectedPresentationName = MutableLiveData<String?>(null)

    /**
     * It is lazy so that the abstract components is read only after the subclass has set it up;
     * reading it while this base class initialises would give null.
     */
    val componentsWithSelected: LiveData<ComponentsWithSelected> by lazy {
        combineLiveData(components, selectedComponentId, selectedPresentationName) { components, selectedComponentId, selectedPresentationId ->
            if (components == null || components.isEmpty() || selectedComponentId == null) {
                return@combineLiveData
            }
            // An empty or unknown id falls back to the first component
            val protectedSelectedComponentId =
                selectedComponentId.ifEmpty { components.first().id }

            // Example: a stored "b" with components "a" and "c" resolves to "a".
            val checkedSelectedComponentId =
                if (components.none { it.id == protectedSelectedComponentId }) {
                    components.first().id
                } else {
                    protectedSelectedComponentId
                }

            postValue(
                ComponentsWithSelected(
                    components,
                    checkedSelectedComponentId,
                    selectedPresentationId,
                )
            )
        }.distinctUntilChanged()
    }

    /**
     * Example: team "t1", user "u2" and scaffold "main" give the key
     * "t1_u2_main_selected_component_id", so each user and scaffold keep a separate selection.
     */
    private suspend fun selectedComponentIdKey(): Preferences.Key<String> {
        val presentationCacheKey =
            getCurrentAuthRecord().teamId + "_" + getCurrentAuthRecord().userId + "_" + scaffoldId
        return stringPreferencesKey("${presentationCacheKey}_selected_component_id")
    }

    fun saveSelectedComponentId(componentId: String) {
        // The write runs asynchronously and reaches componentsWithSelected only through the
        // DataStore flow above.
        authScope.launch {
            Elnonia.applicationContext.selectedData.edit { preferences ->
                preferences[selectedComponentIdKey()] = componentId
            }
        }
    }
}
