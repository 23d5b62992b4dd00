/*
 * Pairs one work item with its list of properties, and can be subclassed.
 */
package com.evrovik.agile.model.data

open class WorkItemWithProps(
    val workItem: WorkItem,
    val properties: List<WorkItemProperty>
)
