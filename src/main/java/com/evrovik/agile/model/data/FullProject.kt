/*
 * Pairs a Project with its list of ProjectComponent values.
 */
package com.evrovik.agile.model.data

data class FullProject(
        val project: Project,
        val components: List<ProjectComponent>,
)
