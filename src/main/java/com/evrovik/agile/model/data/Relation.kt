/*
 * Links two items by id, with a numeric dependency type.
 */
package com.evrovik.agile.model.data

data class Relation(
    val dependencyType: Int,
    val originId: String,
    val targetId: String,
    val id: String
)
