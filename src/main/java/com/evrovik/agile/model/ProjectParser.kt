/*
 * Parses a project and keeps the favorite flag and local position from the stored row with the
 * same id. It collects the project's enabled addon components and saves the project and its
 * components together as one FullProject.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullProject
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.ProjectComponent
import com.evrovik.agile.model.data.toProject
import com.evrovik.agile.model.database.ProjectDao
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class ProjectParser(private val projectDao: ProjectDao, private val id: String) :
    (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val tag = this@ProjectParser.projectDao.getProjectById(this@ProjectParser.id)
        // A project that is not stored yet gets 0 for both local fields.
        val isFavorite = tag?.isFavorite ?: 0
        val localPosition = tag?.localPosition ?: 0
        val project: Project = parser.currentJson().toProject().copy(isFavorite = isFavorite)
        project.localPosition = localPosition
        val components = ArrayList<ProjectComponent>()
        // Must run before the save so the components list is filled.
        parser.get("addons", ComponentParser(components, project))
        val fullProject = FullProject(project, components)
        this@ProjectParser.projectDao.saveFullProject(fullProject)
    }
}
