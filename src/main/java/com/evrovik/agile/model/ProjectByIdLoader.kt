/*
 * Fetches a project by id, rebuilds it with the favourite flag and position already stored
 * locally, and turns its addons into components that each hold their views as scenes. The finished
 * tree is then written back through ProjectDao. The local row is read before parsing, so a server
 * refresh keeps the user's favourite and ordering. If no row is stored yet, both values default to
 * 0.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Component
import com.evrovik.agile.model.data.ComponentWithScenes
import com.evrovik.agile.model.data.FullProject
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.Scene
import com.evrovik.agile.model.database.ProjectDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadProjectById(id: String, projectDao: ProjectDao): Operation.ThenResult =
    Parser(ParserData(JsonDsl(), getProject(id).data))("value") {
        var localPosition = 0
        var isFavorite = 0
        projectDao.getProjectById(id)?.let { localProject ->
            isFavorite = localProject.isFavorite
            localPosition = localProject.localPosition
        }
        val project: Project = AgileRepository.parseProject(this, isFavorite, localPosition)
        val fullComponents = mutableListOf<ComponentWithScenes>()
        get("addons") {
            val scenes = mutableListOf<Scene>()
            // Missing fields fall back to defaults rather than failing, so an addon without a key
            // is still saved.
            val componentKey = operation.directReturn<String>("key") ?: ""
            get("views") {
                val sceneId = operation.directReturn<String>("_id") ?: ""
                val description = operation.directReturn<String>("description") ?: ""
                // An absent is_enabled counts as 1. The scene is enabled for any value above 0, so
                // 0 gives false and 2 gives true.
                val isEnabled = operation.directReturn<Int>("is_enabled") ?: 1
                val name = operation.directReturn<String>("name") ?: ""
                val permissions = operation.directReturn<String>("permissions") ?: ""
                val type = operation.directReturn<Int>("type") ?: 1
                scenes.add(
                    Scene(
                        sceneId,
                        description,
                        isEnabled > 0,
                        name,
                        permissions,
                        type,
                        componentKey,
                        project.id
                    )
                )
            }

            // Each scene already carries componentKey and project.id as its owners, so the
            // component only needs its own name here.
            val componentName = operation.directReturn<String>("name") ?: ""
            fullComponents.add(ComponentWithScenes(Component(componentKey, componentName, project.id), scenes))
        }

        val fp = FullProject(project, fullComponents)
        // The project, its components and their scenes are saved together as one FullProject.
        projectDao.saveFullProject(fp)
    }
