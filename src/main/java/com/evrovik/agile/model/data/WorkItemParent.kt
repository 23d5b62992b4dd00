/*
 * Plain value type with the fields of a work item's parent and generated equality.
 */
package com.evrovik.agile.model.data

data class WorkItemParent(
    val id: String,
    val title: String,
    val type: Any,
    val identifier: Int,
    val stateId: String,
    val stateType: Int,
    val typeName: String,
    val wholeIdentifier: String,
)
