/*
 * Collects the "relations" of the current element into a fresh list through RelationCollector. It
 * then passes that list, the work item id and the prebuilt full work items to the relation DAO in
 * a single save call, so items and relations are stored together.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.WorkItemRelation
import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.WorkItemRelationDao
import com.elnonia.json.Parser

class ReferencesCollector(private val workItemRelationDao: WorkItemRelationDao, private val workItemDao: WorkItemDao, private val workItemId: String, private val fullWorkItems: List<FullWorkItem>) : (Parser) -> Unit {
  override fun invoke(parser: Parser) {
    val list = mutableListOf<WorkItemRelation>()
    parser.get("relations", RelationCollector(list))
    workItemRelationDao.saveFullWorkItemsAndRelations(workItemDao, workItemId, fullWorkItems, list)
  }
}
