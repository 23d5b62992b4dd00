/*
 * Holds a phase type's id, icon, color and name, used to look up phase styling.
 */
package com.evrovik.agile.model.data

data class PlanType(
    val id: String,
    val icon: String,
    val color: String,
    val name: String
)
