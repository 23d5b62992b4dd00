/*
 * Turns a flat list of work items into trees. Each item is wrapped with an empty children list and
 * indexed by id. Then each item's comma-separated child ids pull matching wrappers under it, depth
 * first. The map ends up holding only items that no other item claimed.
 */
package com.evrovik.agile.model.database

import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemWithProps

fun processWorkItemsInheritance(
    workItemWithPropsList: List<WorkItemWithProps>
): List<InheritWorkItemWithProps> {

    val inheritWorkItemWithPropsList = mutableListOf<InheritWorkItemWithProps>()
    val inheritWorkItemWithPropsMap = mutableMapOf<String, InheritWorkItemWithProps>()

    workItemWithPropsList.forEach {
        InheritWorkItemWithProps(
            it.workItem, it.properties, mutableListOf()
        ).apply {
            inheritWorkItemWithPropsList.add(this@apply)
            inheritWorkItemWithPropsMap[it.workItem.id] = this@apply
        }
    }

    // Items are visited in list order, and a child is attached only while it is still in the map.
    // So each wrapper gets at most one parent: A→B and B→C yield A[B[C]], and a later visit of B
    // finds C gone.
    inheritWorkItemWithPropsList.forEach { findChildAndAdd(inheritWorkItemWithPropsMap, it) }

    return inheritWorkItemWithPropsMap.values.toList()
}

// Moves every child under its parent and out of the map, so only root items remain in it.
private fun findChildAndAdd(
    inheritWorkItemWithPropsMap: MutableMap<String, InheritWorkItemWithProps>,
    inheritWorkItemWithProps: InheritWorkItemWithProps
) {
    inheritWorkItemWithProps.workItem.childIds?.split(",")?.forEach { childId ->
        inheritWorkItemWithPropsMap[childId]?.apply {
            findChildAndAdd(inheritWorkItemWithPropsMap, this)

            inheritWorkItemWithProps.children.add(this)
        }
        inheritWorkItemWithPropsMap.remove(childId)
    }
}
