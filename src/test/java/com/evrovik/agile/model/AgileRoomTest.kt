/*
 * Checks AgileRoom's DAOs on an in-memory database. Work items parsed from a server-shaped JSON
 * response are saved under a location and read back with their properties, and the project table
 * is replaced as a whole. Each test instance builds a fresh database in its field initializer and
 * closes it in @After, so no rows carry over. Elnonia is installed on the application before the
 * database is built, and main-thread queries are allowed because the DAO calls run directly on the
 * test thread.
 */
package com.evrovik.agile.model

import android.app.Application
import androidx.room.Room
import com.elnonia.common.Elnonia
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.data.toProject
import com.evrovik.agile.model.database.AgileRoom
import com.evrovik.base.model.data.getByKey
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AgileRoomTest {

    private val room = RuntimeEnvironment.getApplication().let {
        Elnonia.install(it as Application)
        Room.inMemoryDatabaseBuilder(it, AgileRoom::class.java).allowMainThreadQueries().build()
    }

    @After
    fun close() = room.close()

    @Test
    fun workItemsWithPropertiesRoundTrip() {
        val dao = room.workItemDao()
        // The property definitions under references.properties are matched to each item's keys;
        // "scene_1" is the location the items belong to.
        val items = responseDataToFullWorkItems(JSONObject(ITEMS), "scene_1")
        dao.saveFullWorkItems(items, "scene_1")
        val stored = dao.getWorkItemWithPropsList("scene_1")
        assertEquals(listOf("w1", "w2"), stored.map { it.workItem.id })
        // Compares the whole data class, so every column of w1 must survive the round trip.
        assertEquals(items[0].workItem, stored[0].workItem)
        // Property values go through their gzip column and come back whole.
        assertEquals("Login page", stored[0].properties.getByKey("title")?.getValue<String>())
        assertEquals(8, stored[1].properties.getByKey("points")?.getValue<Int>())

        // Saving the location again replaces what stood there.
        dao.saveFullWorkItems(items.take(1), "scene_1")
        assertEquals(listOf("w1"), dao.getWorkItems("scene_1").map { it.id })
        // Child ids are appended to the stored ones, comma-separated.
        dao.updateWorkItemByChildIds("w1", listOf("w7", "w8"))
        // w1's stored child ids start as "w2", taken from w2's parent_id; appending w7 and w8
        // gives "w2,w7,w8".
        assertEquals("w2,w7,w8", dao.getFirstWorkItemById("w1")?.childIds)
        dao.deleteWorkItemsCacheByLocations(listOf("scene_1"))
        // Deleting by location leaves no items and no property rows behind.
        assertTrue(dao.getWorkItemWithPropsList("scene_1").isEmpty())
    }

    @Test
    fun projectsAreReplacedAsAWhole() {
        val dao = room.projectDao()
        // toProject reads the id from "_id" and turns the template_type string back into the enum,
        // as checked below; Zeus carries no template type.
        val apollo = JSONObject("""{"_id": "p1", "name": "Apollo", "template_type": "${TemplateType.KANBAN.value}"}""").toProject()
        val zeus = JSONObject("""{"_id": "p2", "name": "Zeus"}""").toProject()
        dao.replaceProjectsTransaction(listOf(apollo, zeus))
        // Zeus is absent from the second list, so the replace removes it rather than merging.
        dao.replaceProjectsTransaction(listOf(apollo.copy(name = "Apollo 2")))
        val projects = dao.getProjects()
        assertEquals(listOf("Apollo 2"), projects.map { it.name })
        assertEquals(TemplateType.KANBAN, dao.getProjectById("p1")?.templateType)
    }

    private companion object {
        /**
         * w2's parent_id links it under w1, which yields w1's child ids.
         */
        const val ITEMS = """
            {"references": {"properties": [
               {"_id": "pr1", "key": "title", "name": "Title", "property_key": "title", "raw_key": "title", "type": 1},
               {"_id": "pr2", "key": "points", "name": "Points", "property_key": "points", "raw_key": "points", "type": 3}
             ]},
             "value": [
               {"_id": "w1", "project_id": "p1", "title": "Login page", "points": 5},
               {"_id": "w2", "project_id": "p1", "title": "Fix crash", "points": 8, "parent_id": "w1"}
             ]}
        """
    }
}
