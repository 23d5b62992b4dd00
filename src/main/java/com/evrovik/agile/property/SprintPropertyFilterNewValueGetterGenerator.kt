/*
 * Specialises the project filter value generator for one sprint. It fixes the template to SCRUM
 * and the component to the sprint key, passing an empty string as the remaining argument, and
 * loads state options scoped to that sprint.
 */
package com.evrovik.agile.property

import android.view.ViewGroup

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.ComponentKey
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Property

class SprintPropertyFilterNewValueGetterGenerator(private val projectId: String, private val sprintId: String, property: Property, viewGroup: ViewGroup) : ProjectPropertyFilterNewValueGetterGenerator(
    projectId, TemplateType.SCRUM, ComponentKey.SPRINT.value, "", property, viewGroup
) {

    /**
     * State options come from the sprint-specific query keyed by projectId, sprintId and the
     * property's key, in place of the inherited lookup.
     */
    override suspend fun getStateOptions(): List<Option> {
        return AgileRepository.getQuerySettingPropertyOptionsForSprint(projectId, sprintId, property.key)
    }
}
