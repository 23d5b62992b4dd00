/*
 * Each call reads one relation element field by field into a WorkItemRelation and appends it to
 * the shared list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemRelation
import com.evrovik.agile.model.data.WorkItemRelationType
import com.elnonia.json.Parser

class RelationCollector(private val relations: MutableList<WorkItemRelation>) : (Parser) -> Unit {
  override fun invoke(parser: Parser) {
    // A missing id, origin_id or target_id becomes an empty string instead of null, so the
    // relation is still added even when those fields are absent.
    val id = parser.operation.directReturn("_id", String::class) ?: ""
    val originId = parser.operation.directReturn("origin_id", String::class) ?: ""
    val targetId = parser.operation.directReturn("target_id", String::class) ?: ""
    // A missing relation type falls back to RELATE
    val type = parser.operation.directReturn("relation_type", Int::class.javaObjectType.kotlin)
      ?: WorkItemRelationType.RELATE.value
    relations.add(WorkItemRelation(id, originId, targetId, type))
  }
}
