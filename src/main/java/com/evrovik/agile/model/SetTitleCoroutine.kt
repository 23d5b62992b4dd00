/*
 * Sends a new title to the server, writes it straight into the local title property, then merges
 * the refetched brief's properties for location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.data.toPropertyValue

internal class SetTitleCoroutine(
  private val workItemId: String,
  private val title: String,
  private val location:String
) {
  
  suspend fun execute(service: AgileServices) {
    service.setTitle(workItemId, mapOf("title" to title))
  
    // One database handle serves both the direct title update and the later merge.
    val room = agileRoom.await()
    room.workItemDao().updateProperty(title.toPropertyValue().toString(), "title", workItemId)
    AgileRepository.getWorkItemBrief(workItemId).apply {
      room.workItemDao().saveProperties(workItemId, location, properties, WorkItemDao.SavePropertiesStrategy.MERGE)
    }
  }
}
