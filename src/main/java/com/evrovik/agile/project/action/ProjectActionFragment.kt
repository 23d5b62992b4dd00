/*
 * Base fragment for project work-item actions, typed to a ProjectActionViewModel and a
 * WorkItemLocation. Filters on any property get a ProjectPropertyItemContentGenerator, and sorting
 * is always offered. A sort click opens a picker seeded from the current location, and the
 * picker's choice goes back to the view model as a new location.
 */
package com.evrovik.agile.project.action

import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.property.ProjectPropertyItemContentGenerator
import com.evrovik.base.components.presentation.PresentationActionFragment
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.PropertyComponentGenerator
import com.evrovik.base.property.PropertyItemContentMeta
import com.evrovik.base.property.filter.Operation
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.sort
import com.elnonia.common.Elnonia

abstract class ProjectActionFragment<T : ProjectActionViewModel> :
        PresentationActionFragment<T, WorkItemLocation>() {
    override fun createContentGeneratorForFilter(
        property: Property,
        operation: Operation
    ): PropertyComponentGenerator<PropertyItemContentMeta> {
        // The operation is not passed on, so every operation on a property gets the same kind of
        // generator, built on the app-wide activity context.
        return ProjectPropertyItemContentGenerator(Elnonia.activityContext, property)
    }

    override fun showSort(): Boolean {
        return true
    }

    override fun onSortClick() {
        // With no location loaded yet, the click does nothing.
        val value = actionViewModel.location.value ?: return

        // Keys are field names handed to the picker, each paired with a localized label;
        // mutableMapOf keeps this insertion order.
        val properties = mutableMapOf<String, String>()
        properties["identifier"] = stringRes(R.string.property_identifier)
        properties["title"] = stringRes(R.string.property_title)
        properties["state_id"] = stringRes(R.string.property_state)
        properties["priority"] = stringRes(R.string.property_priority)
        properties["created_at"] = stringRes(R.string.property_created_at)
        properties["due"] = stringRes(R.string.property_due)
        // The callback copies the current location, so its conditions and keyword carry over and
        // only sortBy and sortType change.
        sort(
            this@ProjectActionFragment,
            value.sortType,
            value.sortBy,
            properties
        ) { sortType, sortBy ->
            actionViewModel.requestByNewActionData(
                value.copy(sortBy = sortBy, sortType = sortType)
            )
        }
    }
}
