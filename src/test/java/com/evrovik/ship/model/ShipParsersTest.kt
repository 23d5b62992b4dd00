/*
 * Feeds responseDataToFullIdeas a JSON response holding references and two ideas, the second one
 * deleted. It then checks each idea's own fields and the ordered properties built for it,
 * including their values and edit permissions. Elnonia is installed before parsing.
 */
package com.evrovik.ship.model

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elnonia.common.Elnonia
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.model.data.parser.responseDataToFullIdeas
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShipParsersTest {

    @Test
    fun ideaListResponseToIdeasWithTheirProperties() {
        // The local properties carry resource names.
        Elnonia.install(ApplicationProvider.getApplicationContext<Application>())
        // Puts a 1 at the EDIT_IDEA ordinal with zeros before it; for example, ordinal 2 gives
        // "001".
        val editable = "0".repeat(ShipPermission.EDIT_IDEA.ordinal) + "1"
        val data = JSONObject(
            """
            {"references": {"product": {"name": "Mobile"},
              "properties": [{"key": "title", "name": "Title", "property_key": "title", "raw_key": "title", "type": 1}]},
             "value": [
              {"_id": "i1", "title": "Login", "product_id": "p1", "permissions": "$editable", "whole_identifier": "MOB-1",
               "effort": 5, "value": 8},
              {"_id": "i2", "title": "Logout", "product_id": "p1", "permissions": "$editable", "whole_identifier": "MOB-2",
               "is_deleted": 1, "deleted_at": 1765000000, "deleted_by": "u1"}
             ]}
            """
        )
        // "loc" is passed as the location and is expected on the ideas.
        val ideas = responseDataToFullIdeas(data, "loc")

        assertEquals(listOf("i1" to false, "i2" to true), ideas.map { it.idea.id to it.idea.isDeleted })
        // The deleted_at seconds come back as a Long, unchanged.
        assertEquals(1765000000L, ideas[1].idea.deletedAt)
        assertEquals("loc", ideas[0].idea.location)
        // The local properties lead, then the referenced ones, then the references themselves.
        assertEquals(
            listOf("score_local", "effort_local", "value_local", "product_name", "title", "reference"),
            ideas[0].properties.map { it.key }
        )
        // One map per idea, keyed by property key.
        val props = ideas.map { idea -> idea.properties.associateBy { it.key } }
        assertEquals("Mobile", props[0].getValue("product_name").getValue<String>())
        // effort 5 is read as the string "5", while value 8 below stays an Int.
        assertEquals("5", props[0].getValue("effort_local").getValue<String>())
        assertEquals(8, props[0].getValue("value_local").getValue<Int>())
        assertEquals("Logout", props[1].getValue("title").getValue<String>())
        // Editable as the permissions allow, unless the idea is deleted.
        assertEquals(listOf(true, false), props.map { it.getValue("title").permission })
    }
}
