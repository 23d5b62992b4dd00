/*
 * Sends one property change to the server, then refetches the work item brief and merges its
 * properties into the local database under location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.data.Property

internal class SetPropertyCoroutine(
  private val property: Property,
  private val requestValue: Any?,
  private val location:String
) {

  suspend fun execute(service: AgileServices) {
    // Only the "phase" key goes through the phase call with phase_id; every other key sends key
    // and value with is_pure_update 0.
    if ("phase" == property.rawKey) service.setPhaseProperty(property.foreignItemId, mapOf("phase_id" to requestValue))
    else service.setProperty(property.foreignItemId, mapOf("key" to property.rawKey, "value" to requestValue, "is_pure_update" to 0))
  
    AgileRepository.getWorkItemBrief(property.foreignItemId).apply {
      agileRoom.await().workItemDao().saveProperties(property.foreignItemId, location, properties, WorkItemDao.SavePropertiesStrategy.MERGE)
    }
  }
}
