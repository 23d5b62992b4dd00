/*
 * Loads the kanban info for a project scene, remembers the user's selected swimlane per scene in a
 * preferences DataStore, and exposes the selected position and swimlane as LiveData. Kanban info
 * and the cached swimlane id both feed the position, which is recomputed whenever either changes.
 * The selected swimlane is then looked up from that position. Saving a selection updates the
 * cache, so the whole chain fires again.
 */
package com.evrovik.agile.project.components.kanban

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.KanbanInfo
import com.evrovik.agile.model.data.Swimlane
import com.evrovik.agile.project.ProjectViewModel
import com.elnonia.common.Elnonia
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class KanbanViewModel(
    private val projectViewModel: ProjectViewModel,
    private val sceneId: String
) : ViewModel() {
    companion object {
        private val Context.selectedSwimlaneDataStore: DataStore<Preferences>
                by preferencesDataStore(name = "kanban_selected_swimlane")

        /**
         * Posts the index of the swimlane whose id matches the cached id, or 0 when none matches,
         * for example when no id was ever saved. Posts nothing while kanban info has no value yet.
         * The random id only tags log lines.
         */
        private fun postSwimlanePosition(model: KanbanViewModel, data: MediatorLiveData<Int>) {
            val id = UUID.randomUUID().toString()
            if (model.kanbanInfo.value == null) {
                return
            }

            model.kanbanInfo.value?.swimlanes?.forEachIndexed { index, swimlane ->
                if (swimlane.id == model.cachedSelectedSwimlaneId.value) {
                    data.postValue(index)
                    println("swimlanePosition, id: $id, findIndex: $index")
                    return
                }
            }

            println("swimlanePosition, id: $id, not found")
            data.postValue(0)
        }
    }

    fun getSceneId(): String {
        return sceneId
    }

    /**
     * The key is prefixed by the scene id, so each scene keeps its own selection in the shared
     * store.
     */
    private val selectedSwimlaneKey = stringPreferencesKey("${sceneId}_kanban_selected_swimlane")

    /**
     * 看板信息
     */
    val kanbanInfo: LiveData<KanbanInfo> = liveData(authScope.coroutineContext) {
        // On failure nothing is emitted, so kanban info stays empty and no position is ever
        // posted.
        try {
            emit(AgileRepository.getKanbanInfo(this@KanbanViewModel.authScope, projectViewModel.projectId, getSceneId()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Blocks the calling thread until the first DataStore snapshot is read, and returns null when
     * nothing was saved for this scene.
     */
    fun getSelectedSwimlaneId() = runBlocking {
        val context = Elnonia.applicationContext
        val id = context.selectedSwimlaneDataStore.data.map { preferences ->
            preferences[selectedSwimlaneKey]
        }.first()
        if (id != null) {
            println("swimlanePosition, cachedSwimlaneId: $id")
        }
        id
    }

    /**
     * Property initializers run in order, so this must stay below the key declaration that the
     * disk read uses.
     */
    private val cachedSelectedSwimlaneId = MutableLiveData<String>().also { data ->
        getSelectedSwimlaneId()?.let { id -> data.postValue(id) }
    }

    fun saveSelectedSwimlaneId(position: Int) {
        // The position must be a valid index into the swimlanes list, because get throws when it
        // is out of range.
        val swimlaneId = kanbanInfo.value?.swimlanes?.get(position)?.id
        swimlaneId?.let { it ->
            cachedSelectedSwimlaneId.postValue(it)
            // Blocks until the new id is written to the DataStore.
            runBlocking {
                Elnonia.applicationContext.selectedSwimlaneDataStore.edit { preferences ->
                    preferences[selectedSwimlaneKey] = it
                }
            }
        }
    }

    /**
     * 当前选中泳道的位置
     */
    val selectedSwimlanePosition = MediatorLiveData<Int>().also {
        // Both sources recompute the position because either one may arrive first.
        it.addSource(kanbanInfo) { info ->
            postSwimlanePosition(this, it)
        }

        it.addSource(cachedSelectedSwimlaneId) { swimlaneId ->
            postSwimlanePosition(this, it)
        }
    }

    /**
     * 当前选中的泳道
     */
    val selectedSwimlane = MediatorLiveData<Swimlane>().also {
        // getOrNull skips posting when the position is out of range or the kanban info is missing.
        it.addSource(selectedSwimlanePosition) { position ->
            kanbanInfo.value?.swimlanes?.getOrNull(position)?.let { swimlane ->
                it.postValue(swimlane)
            }
        }
    }
}
