/*
 * Builds the list of presentations for one project component. Scenes cached in the local Room
 * database are used first, and the remote repository is queried only when there are none. The
 * remote call depends on the component key. Failures at either step become an empty list, so the
 * LiveData always emits once.
 */
package com.evrovik.agile.project.components

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Scene
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.components.presentation.ComponentViewModel
import com.evrovik.base.components.presentation.Presentation

class ProjectComponentViewModel(
    private val componentId: String,
    private val componentKey: String,
    private val projectId: String
) : ComponentViewModel(componentId) {

    override val presentations: LiveData<List<Presentation>> = liveData(authScope.coroutineContext) {
        val localScenes = try {
            // Any exception here, including one from awaiting the database, counts as "no local
            // scenes" and leads to the remote lookup.
            agileRoom.await().projectDao().getScenes(componentId)
        } catch (e: Exception) {
            emptyList<Scene>()
        }
        if (localScenes.isNotEmpty()) {
            emit(localScenes.map { Presentation(id = it.id, name = it.name) })
            // Returning here keeps cached scenes from triggering a network request.
            return@liveData
        }
        val remoteScenes = try {
            when (componentKey) {
                "kanban" ->
                    AgileRepository.getWorkItemKanbanOptions(projectId)
                        .map { Pair(it.boardId, it.name) }
                else ->
                    AgileRepository.getProjectScenes(projectId, componentKey, componentId)
                        .map { Pair(it.id, it.name) }
            }
        } catch (exception: Exception) {
            // A remote failure yields an empty presentation list instead of an error.
            emptyList<Pair<String, String>>()
        }
        emit(remoteScenes.map { Presentation(id = it.first, name = it.second) })
    }
}
