/*
 * Adapts parseDependencyListToWithGroup to a function type that accepts a nullable list of
 * dependencies.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Dependency
import com.evrovik.agile.model.data.WorkItemDependencyWithGroup
import com.evrovik.agile.model.data.parseDependencyListToWithGroup

internal object DependencyListMapper : (List<Dependency>?) -> List<WorkItemDependencyWithGroup> {

    /**
     * A null list throws NullPointerException here instead of returning an empty result.
     */
    override fun invoke(dependencyList: List<Dependency>?) = parseDependencyListToWithGroup(dependencyList!!)
}
