/*
 * Fetches the relations of one work item and builds full work items from the response data. It
 * then parses "references" from the same data, and ReferencesCollector saves those items together
 * with their relations.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.WorkItemRelationDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadRelationWorkItems(workItemId: String, workItemRelationDao: WorkItemRelationDao, workItemDao: WorkItemDao): Operation.ThenResult {
  val responseData = getRelationWorkItems(workItemId)
  // The key passed is the work item id with a "_relation" suffix, so for example "42" becomes
  // "42_relation".
  val fullProjects = responseData.data.responseDataToFullWorkItems("${workItemId}_relation", AgileRepository.listWorkItemProperties)
  return Parser(ParserData(JsonDsl(), responseData.data)).invoke("references", ReferencesCollector(workItemRelationDao, workItemDao, workItemId, fullProjects))
}
