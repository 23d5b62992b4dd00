/*
 * Tracks which presentation the user last picked for one component and pairs that choice with the
 * presentation list a subclass supplies. The saved id is kept in the selectedData preferences
 * store. Its key is built from the current auth record's team and user ids plus the component id.
 * presentationsWithSelected merges the list with the stored id. saveSelectedPresentationId writes
 * a new id, which comes back through the same store into that merged value.
 */
package com.evrovik.base.components.presentation

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.combineLiveData
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

abstract class ComponentViewModel(private val componentId: String) : ViewModel() {

    data class PresentationsWithSelected(
        val presentations: List<Presentation>,
        val selectedPresentationId: String
    )

    /**
     * Emits "" while the key holds no value, which the combiner reads as choosing the first
     * presentation.
     */
    private val selectedPresentationId: LiveData<String> = liveData(authScope.coroutineContext) {
        emitSource(
            Elnonia.applicationContext.selectedData.data.map {
                it[selectedPresentationIdKey()] ?: ""
            }.asLiveData(authScope.coroutineContext)
        )
    }

    /**
     * Example: teamId "t", userId "u" and componentId "c" give
     * "t_u_component_c_selected_presentation", so each team, user and component keeps its own
     * choice.
     */
    suspend fun selectedPresentationIdKey() = stringPreferencesKey(
        "${getCurrentAuthRecord().teamId}_" +
                "${getCurrentAuthRecord().userId}_component_${componentId}_selected_presentation"
    )

    abstract val presentations: LiveData<List<Presentation>>

    val presentationsWithSelected: LiveData<PresentationsWithSelected> by lazy {
        // Nothing is posted while the list or the saved id has not loaded yet. An empty list is
        // posted too, so the same list coming back afterwards differs from it and is shown again.
        combineLiveData(presentations, selectedPresentationId) { presentations, selectedId ->
            if (presentations?.isNotEmpty() == true && selectedId != null) {
                val candidateId = if (selectedId.isEmpty()) {
                    presentations.first().id
                } else {
                    selectedId
                }

                // Fall back to the first presentation when the saved one is no longer in the list
                val finalSelectedId = if (presentations.find { it.id == candidateId } == null) {
                    presentations.first().id
                } else {
                    candidateId
                }

                postValue(
                    PresentationsWithSelected(presentations, finalSelectedId)
                )
            } else if (presentations?.isEmpty() == true) {
                postValue(PresentationsWithSelected(presentations, ""))
            }
        }.distinctUntilChanged()
    }

    /**
     * Returns before the write finishes; the new id reaches presentationsWithSelected only once
     * the store emits it.
     */
    fun saveSelectedPresentationId(id: String) {
        authScope.launch {
            Elnonia.applicationContext.selectedData.edit {
                it[selectedPresentationIdKey()] = id
            }
        }
    }
}
