/*
 * Loads the kanban info for one project scene and tracks which swimlane is selected, saving the
 * choice per scene in a Preferences DataStore. The cached id is seeded from the store and updated
 * by saveSelectedSwimlaneId. The selected position is recomputed whenever the kanban info or that
 * id changes, and selectedSwimlane turns the position into a swimlane.
 */
package com.evrovik.agile.project

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Swimlane
import com.evrovik.agile.model.data.TemplateType
import com.elnonia.common.Elnonia
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class KanbanViewModel(private val projectViewModel: ProjectViewModel, val sceneId: String) :
    ViewModel() {

    /**
     * Fetches once, when first observed; on failure the stack trace is printed, nothing is emitted
     * and the value stays null.
     */
    val kanbanInfo = liveData(authScope.coroutineContext) {
        try {
            emit(
                AgileRepository.getKanbanInfo(
                    authScope, projectViewModel.projectId, TemplateType.KANBAN.value, sceneId
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ----------------------------------- 选中的泳道 -----------------------------------

    private val selectedSwimlaneKey = stringPreferencesKey("${sceneId}_kanban_selected_swimlane")

    /**
     * 获取选中泳道 id
     */
    fun getSelectedSwimlaneId(): String? {
        // Blocks the calling thread until the first stored value is read; returns null when this
        // scene has no saved id.
        return runBlocking {
            Elnonia.applicationContext.selectedSwimlaneDataStore.data.map {
                it[selectedSwimlaneKey]
            }.first()?.also {
                println("swimlanePosition, cachedSwimlaneId: $it")
            }
        }
    }

    /**
     * 保存选中泳道 id
     */
    fun saveSelectedSwimlaneId(position: Int) {
        // Does nothing until kanbanInfo has loaded; position must be a valid index into swimlanes.
        // The id is posted before the blocking write.
        kanbanInfo.value?.swimlanes?.let { swimlanes ->
            val id = swimlanes[position].id
            cachedSelectedSwimlaneId.postValue(id)
            runBlocking {
                Elnonia.applicationContext.selectedSwimlaneDataStore.edit { setting ->
                    setting[selectedSwimlaneKey] = id
                }
            }
        }
    }

    /**
     * Seeded from the store at construction, so an earlier selection is restored.
     */
    private val cachedSelectedSwimlaneId = MutableLiveData<String?>().apply {
        getSelectedSwimlaneId()?.let { postValue(it) }
    }

    // 根据缓存的泳道 id 查找位置
    val selectedSwimlanePosition = MediatorLiveData<Int>().apply {
        addSource(kanbanInfo) { postSwimlanePosition(this) }
        addSource(cachedSelectedSwimlaneId) { postSwimlanePosition(this) }
    }

    private fun postSwimlanePosition(data: MediatorLiveData<Int>) {
        // Used only to pair the log lines of one call.
        val id = UUID.randomUUID().toString()
        if (kanbanInfo.value == null) return
        kanbanInfo.value?.swimlanes?.forEachIndexed { index, swimlane ->
            if (swimlane.id == cachedSelectedSwimlaneId.value) {
                data.postValue(index)
                println("swimlanePosition, id: $id, findIndex: $index")
                return
            }
        }
        println("swimlanePosition, id: $id, not found")
        // Example: swimlanes [a, b, c] with cached id b posts 1; a null or unknown id posts 0.
        data.postValue(0) // 第一条数据为默认
    }

    val selectedSwimlane = MediatorLiveData<Swimlane>().apply {
        addSource(selectedSwimlanePosition) { position ->
            kanbanInfo.value?.swimlanes?.getOrNull(position)?.let {
                postValue(it)
            }
        }
    }

    companion object {
        /**
         * One store file is shared by all scenes; the sceneId prefix in the key keeps their
         * selections apart.
         */
        private val Context.selectedSwimlaneDataStore by preferencesDataStore(name = "kanban_selected_swimlane")
    }
}
