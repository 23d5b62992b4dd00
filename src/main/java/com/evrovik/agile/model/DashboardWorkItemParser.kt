/*
 * Turns one dashboard work item JSON object into a FullWorkItem and appends it to the list that
 * the caller supplies. Missing strings become "" and missing numbers become 0. Each item gets four
 * properties: title, assignee, type and state. The assignee is looked up in userDao and the state
 * in the states map. Each property reuses the stored row from workItemDao when one exists, and its
 * value is always overwritten. The comment list is always empty.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.PropertyType
import com.evrovik.agile.model.data.State
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.agile.model.data.toJson
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.base.model.UserDao
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.toJson
import com.elnonia.json.Parser
import org.json.JSONObject

internal class DashboardWorkItemParser(
        private val location: String,
        private val teamId: String,
        private val fullWorkItems: MutableList<FullWorkItem>,
        private val userDao: UserDao,
        private val states: Map<String, State>,
        private val workItemDao: WorkItemDao) : Function1<Parser, Unit> {

    override fun invoke(parser: Parser) {
        val id = parser.operation.directReturn("_id", String::class) ?: ""
        val projectId = parser.operation.directReturn("project_id", String::class) ?: ""
        // `imported_at` is read twice, as a Long and as a String, and each read falls back to its
        // own default.
        val importedAt = parser.operation.directReturn("imported_at", Long::class) ?: 0L
        val importedAtText = parser.operation.directReturn("imported_at", String::class) ?: ""
        val workItem = WorkItem(id, location, teamId, projectId, "", 0, importedAt, importedAtText, "", "")
        val properties = mutableListOf<Property>()
        addProperty(properties, workItemDao, workItem, "title", PropertyType.TEXT,
                toPropertyValue(parser.operation.directReturn("title", String::class) ?: ""))
        // A missing assignee is looked up as "", and an unknown user gives a null property value.
        val assignee = userDao.getUser(parser.operation.directReturn("assignee", String::class) ?: "")
        addProperty(properties, workItemDao, workItem, "assignee", PropertyType.MEMBER,
                toPropertyValue(assignee?.let { toJson(it) }))
        addProperty(properties, workItemDao, workItem, "type", PropertyType.RADIO,
                toPropertyValue(parser.operation.directReturn("type", Int::class) ?: 0))
        // A state id missing from the references map gives a null state, so the property value is
        // built from null.
        val state = states[parser.operation.directReturn("state_id", String::class) ?: ""]
        addProperty(properties, workItemDao, workItem, "state_id", PropertyType.STATE,
                toPropertyValue(state?.let { toJson(it) }))
        fullWorkItems.add(FullWorkItem(workItem, properties, emptyList<FullComment>()))
    }

    // Reuses the stored property of the work item if there is one, otherwise creates a new one
    private fun addProperty(properties: MutableList<Property>, workItemDao: WorkItemDao,
                            workItem: WorkItem, key: String, type: PropertyType, value: JSONObject?) {
        // The lookup uses the property key plus the work item id, and a new property uses the key
        // for its name fields.
        val property = workItemDao.getProperty(key, workItem.id)
                ?: Property(key, "", key, key, type.value, "", workItem.id)
        // Only the in-memory object changes here; any saving happens later through
        // saveFullWorkItems.
        property.value = value
        properties.add(property)
    }

}
