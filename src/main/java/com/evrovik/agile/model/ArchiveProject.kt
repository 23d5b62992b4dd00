/*
 * Deletes a project on the server, then from the given ProjectDao.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.ProjectDao

/**
 * 删除项目
 */
suspend fun AgileServices.archiveProject(projectId: String, projectDao: ProjectDao) {
    deleteProject(projectId)
    projectDao.deleteProject(projectId)
}
