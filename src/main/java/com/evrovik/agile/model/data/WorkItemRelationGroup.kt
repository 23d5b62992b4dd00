/*
 * Groups work items, each paired with a string, under one integer relation type.
 */
package com.evrovik.agile.model.data

data class WorkItemRelationGroup(
  val type: Int,
  val workItemWithPropsList: List<Pair<WorkItemWithProps, String>> = arrayListOf()
)
