/*
 * Holds one titled group of dependencies, together with its relation field name.
 */
package com.evrovik.agile.model.data

data class WorkItemDependencyWithGroup(val groupName: String, val groupField: String, val children: List<Dependency>)
