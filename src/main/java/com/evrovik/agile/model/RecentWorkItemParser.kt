/*
 * Converts each recent work item into a FullWorkItem labelled dashboardRecent for the given team,
 * with a title property and a type property, and appends it to the caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.PropertyType
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.agile.model.database.WorkItemDao
import com.elnonia.json.Parser
import java.util.Locale
import org.json.JSONObject

class RecentWorkItemParser(
    private val teamId: String,
    private val fullWorkItems: MutableList<FullWorkItem>,
    private val workItemDao: WorkItemDao
) : (Parser) -> Unit {
    private fun addProperty(
        list: MutableList<Property>,
        dao: WorkItemDao,
        item: WorkItem,
        key: String,
        type: PropertyType,
        value: JSONObject
    ) {
        // Reuses the property the dao has stored for this key and item id when there is one.
        // Otherwise it builds a new one using key for its name fields and type.value. Either way,
        // value is then overwritten.
        val p = dao.getProperty(key, item.id) ?: Property(
            key,
            "",
            key,
            key,
            type.value,
            "",
            item.id
        )
        p.value = value
        list.add(p)
    }

    override fun invoke(parser: Parser) {
        // A missing _id or pilot_id becomes an empty string instead of throwing, as the project
        // readers do.
        val id = parser.operation.directReturn("_id", String::class) ?: ""
        val projectId = parser.operation.directReturn("pilot_id", String::class) ?: ""
        val item = WorkItem(
            id,
            "dashboardRecent",
            teamId,
            projectId,
            "",
            0,
            0L,
            "",
            "",
            ""
        )
        val list = mutableListOf<Property>()
        addProperty(
            list = list, dao = workItemDao, item = item, key = "title",
            type = PropertyType.TEXT,
            value = (parser.operation.directReturn("name", String::class) ?: "").toPropertyValue()
        )
        // the "type" field holds the lowercase name of a WorkItemType
        val workItemType = WorkItemType.values().firstOrNull {
            // Compares the raw type field with each constant's lowercase name. A value that is not
            // such a string matches nothing and leaves workItemType null.
            it.name.toLowerCase(Locale.ROOT) == parser.operation.directReturn("type", Any::class)
        }
        addProperty(
            list = list, dao = workItemDao, item = item, key = "type",
            type = PropertyType.RADIO, value = workItemType?.key.toPropertyValue()
        )
        fullWorkItems.add(FullWorkItem(item, list, listOf()))
    }
}
