/*
 * Tree node: a WorkItemWithProps plus a mutable list of child nodes.
 */
package com.evrovik.agile.model.data

class InheritWorkItemWithProps(workItem: WorkItem, properties: List<WorkItemProperty>, val children: MutableList<InheritWorkItemWithProps>): WorkItemWithProps(workItem, properties)
