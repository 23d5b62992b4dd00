/*
 * Holds a work category's id, display name and color string.
 */
package com.evrovik.workload.tools

class WorkCategory(
    val id: String,
    val name: String,
    val color: String
)
