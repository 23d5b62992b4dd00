/*
 * Fetches projects through the repository and hands them to the DAO to replace the stored ones.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.agileRoom

internal suspend fun replaceProjectsFromServer() {
    val dao = agileRoom.await().projectDao()
    dao.replaceProjectsTransaction(AgileRepository.getProjects())
}
