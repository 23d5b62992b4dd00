/*
 * Predicate object that reports true when a project list has no entries.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project

internal object ProjectListIsEmpty : Function1<List<Project>, Boolean> {

    override fun invoke(list: List<Project>) = list.isEmpty()
}
