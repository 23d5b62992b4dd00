/*
 * Holds three related counts: deliverables, children and work items.
 */
package com.evrovik.agile.model.data

data class RelationTotal (
    val deliverable: Int,
    val children: Int,
    val workItem: Int
)
