/*
 * Feeds inline JSON to the agile model parsers and checks what they build. It covers full work
 * items with their property values, kanban placement, project fields with their fallbacks, and the
 * way property options are gathered. Elnonia is installed with the Robolectric application before
 * every test, ahead of any parse.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.parser.KanbanWorkItemParser
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.data.toProject
import com.evrovik.base.model.data.PropertyOptions
import com.evrovik.base.model.data.getByKey
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import android.app.Application
import com.elnonia.common.Elnonia
import org.json.JSONObject
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AgileModelParsingTest {

    /**
     * Runs before each test, so every parse finds the library installed.
     */
    @Before
    fun install() = Elnonia.install(RuntimeEnvironment.getApplication() as Application)

    @Test
    fun workItemsWithTheirProperties() {
        // The second argument is stamped as each item's location.
        val items = responseDataToFullWorkItems(JSONObject(WORK_ITEMS), "scene_1")
        assertEquals(listOf("w1", "w2"), items.map { it.workItem.id })
        val parent = items[0]
        assertEquals("scene_1", parent.workItem.location)
        assertEquals("p1", parent.workItem.projectId)
        assertEquals("AG-1", parent.workItem.wholeIdentifier)
        // The sorted_property_keys array becomes a comma-joined string.
        assertEquals("title,points", parent.workItem.sortedPropertyKey)
        // is_archived 1 reads as true.
        assertTrue(parent.workItem.isArchived)
        // The properties named in references carry their values; the child ids come from parent_id.
        assertEquals("Login page", parent.properties.getByKey("title")?.getValue<String>())
        assertEquals(5, parent.properties.getByKey("points")?.getValue<Int>())
        // w1's childIds are gathered from w2's parent_id "w1". No item names w2 as parent, so its
        // childIds are null.
        assertEquals("w2", parent.workItem.childIds)
        assertNull(items[1].workItem.childIds)
        // Only the selected properties are parsed when a selection is given.
        val selected = responseDataToFullWorkItems(JSONObject(WORK_ITEMS), "list", hashSetOf("title"))
        assertNull(selected[0].properties.getByKey("points"))
        assertEquals("Fix crash", selected[1].properties.getByKey("title")?.getValue<String>())
        // On a kanban board an item is placed per swimlane, entry and entry status.
        val kanban = KanbanWorkItemParser().responseDataToWorkItems(JSONObject(WORK_ITEMS), "board")
        // The location joins the board name with w2's swimlane_id s1, entry_id e2 and entry_status
        // 1 using underscores. The position is taken from entry_position 3.
        assertEquals("board_s1_e2_1", kanban[1].workItem.location)
        assertEquals(3, kanban[1].workItem.position)
    }

    @Test
    fun projectFromJson() {
        val project = JSONObject(
            """{"_id": "p1", "name": "Apollo", "template_type": "${TemplateType.KANBAN.value}",
               "is_favorites": 1, "identifier": "AP", "permissions": "1,2"}"""
        ).toProject()
        assertEquals("Apollo", project.name)
        assertEquals(TemplateType.KANBAN, project.templateType)
        // is_favorites stays the integer 1.
        assertEquals(1, project.isFavorite)
        // Absent fields fall back: the default colour, SCRUM for an unknown template.
        assertEquals("#56ABFB", project.color)
        // The unknown template_type "x" maps to SCRUM.
        assertEquals(TemplateType.SCRUM, JSONObject("""{"_id": "p2", "template_type": "x"}""").toProject().templateType)
        // Without _id, toProject throws, and runCatching turns that into a failure result.
        val missingId = runCatching { JSONObject("""{"name": "no id"}""").toProject() }
        assertTrue(missingId.isFailure)
    }

    @Test
    fun propertyOptionsKeptAsTheirArray() {
        // PropertyMetadataParser collects into two lists. Only the options list is checked here.
        val options = mutableListOf<PropertyOptions>()
        val data = JSONObject("""{"value": [{"_id": "pr3", "key": "priority", "type": 4,
            "options": [{"_id": "o1", "text": "High"}, {"_id": "o2", "text": "Low"}]}]}""")
        Parser(ParserData(JsonDsl(), data)).get("value", PropertyMetadataParser(mutableListOf(), options))
        // Each property's options are kept as one entry: the property id with the raw options
        // array serialised back to a string, not split per option.
        assertEquals(listOf(PropertyOptions("pr3", data.getJSONArray("value").getJSONObject(0).getJSONArray("options").toString())), options)
    }

    private companion object {
        /**
         * w1 is the parent, carrying the title, points, sorted keys and the archived flag. w2
         * names w1 as its parent and holds its kanban placement under "properties". The references
         * list the property definitions and the project.
         */
        val WORK_ITEMS = """
            {"references": {
               "properties": [
                 {"_id": "pr1", "key": "title", "name": "Title", "property_key": "title", "raw_key": "title", "type": 1},
                 {"_id": "pr2", "key": "points", "name": "Points", "property_key": "points", "raw_key": "points", "type": 3}
               ],
               "projects": [{"_id": "p1", "template_type": "${TemplateType.SCRUM.value}"}]
             },
             "value": [
               {"_id": "w1", "project_id": "p1", "whole_identifier": "AG-1", "title": "Login page", "points": 5,
                "sorted_property_keys": ["title", "points"], "is_archived": 1},
               {"_id": "w2", "project_id": "p1", "whole_identifier": "AG-2", "title": "Fix crash", "parent_id": "w1",
                "properties": {"swimlane_id": "s1", "entry_id": "e2", "entry_status": 1, "entry_position": 3}}
             ]}
        """.trimIndent()
    }
}
