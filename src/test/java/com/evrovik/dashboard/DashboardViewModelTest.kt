/*
 * Checks that DashboardViewModel loads both widget contents for a seeded dashboard: the projects
 * widget yields two WidgetProject rows and the text widget yields its JSON config. setUp signs in
 * against a newly started server before each test, and tearDown shuts the server down.
 */
package com.evrovik.dashboard

import com.evrovik.model.data.WidgetProject
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DashboardViewModelTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun dashboardOfTheTeamShowsItsWidgetsWithTheirContent() {
        val projectsWidget = "5f1e00000000000000000001"
        // The predicate receives the first component of each emitted value, named map. It waits
        // until both widgets are present and the projects list holds two items, so a partial load
        // does not pass.
        val (contents) = awaitValue(DashboardViewModel("5f1d00000000000000000001").widgetsContent) { (map) ->
            map != null && map.size == 2 && (map[projectsWidget]?.content as? List<*>)?.size == 2
        }
        val projects = contents!![projectsWidget]!!.content as List<*>
        // The names are sorted, so the check does not depend on the order in which the server
        // returns the projects.
        assertEquals(listOf("Apollo", "Zeus"), projects.map { (it as WidgetProject).project.name }.sorted())
        val text = contents["5f1e00000000000000000002"]!!
        assertEquals("general_text", text.widget.type)
        assertEquals("<p>Release on Friday</p>", (text.content as JSONObject).getJSONObject("value").getJSONObject("config").getString("content"))
    }
}
