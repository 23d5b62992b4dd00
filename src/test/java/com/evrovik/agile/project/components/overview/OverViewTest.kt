/*
 * Checks a project's overview widgets as the view model loads them from a seeded server, signing
 * in before each test and out after it. The widget tests first wait for ProjectViewModel's
 * project, then build OverViewViewModel over it. They then wait on overviews with a predicate
 * until the map reaches the state under test. The last test instead draws a trend line chart and
 * reads its axis labels.
 */
package com.evrovik.agile.project.components.overview

import com.evrovik.agile.model.data.ProjectBasicWidget
import com.evrovik.agile.model.data.WorkItemStatistic
import com.evrovik.agile.model.data.WorkItemTrend
import com.evrovik.agile.project.overview.initLineChart
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import com.github.mikephil.charting.charts.LineChart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class OverViewTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        startAuthFramework()
        // The auth framework is started before the sign-in, and the sign-in is aimed at the server
        // just started from the seed.
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() {
        // Deleting the record, waiting until the cached record reads null and only then stopping
        // the server leaves the next test signed out against a fresh server.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun theOverviewOfAProjectShowsItsWidgets() {
        // Zeus's overview: its four widgets in their order, each with its content once all came in.
        val projectId = "5f0d00000000000000000002"
        // The widgets are listed with the project stored, as the project page stores it.
        val project = ProjectViewModel(projectId)
        // The overview is built only after the project has a value.
        awaitValue(project.project)
        val overview = OverViewViewModel(projectId, project)
        // The predicate lets early emissions pass, where widgets or their content are still
        // missing, and returns the first complete map.
        val widgets = awaitValue(overview.overviews) { map ->
            map.size == 4 && map["ow-basic"]?.content is ProjectBasicWidget &&
                (map["ow-stat"]?.content as? List<*>)?.isNotEmpty() == true
        }
        assertEquals(listOf("ow-basic", "ow-stat", "ow-trend", "ow-text"), widgets.keys.toList())

        val basic = widgets.getValue("ow-basic").content as ProjectBasicWidget
        assertEquals("Going well", basic.state.text)
        // Statistics by work item type, from the states' categories: stories one pending, 19 in progress, 19 done.
        @Suppress("UNCHECKED_CAST")
        val story = (widgets.getValue("ow-stat").content as List<WorkItemStatistic>).first { it.name == "Story" }
        // The counts are pending, in progress and done, in that order: 1 + 19 + 19 gives 39
        // stories.
        assertEquals(listOf(1, 19, 19), listOf(story.pendingCount, story.inProgressCount, story.completeCount))
        @Suppress("UNCHECKED_CAST")
        val trend = widgets.getValue("ow-trend").content as List<WorkItemTrend>
        // The last trend point's complete and incomplete counts add up to 61 work items.
        assertEquals(61, trend.last().let { it.completeCount + it.incompleteCount })
        assertEquals("<p>Ship the beta in March.</p>", (widgets.getValue("ow-text").content as JSONObject).getString("content"))
    }

    @Test
    fun anOverviewWithoutWidgetsIsEmpty() {
        // Apollo has no overview widgets: the overview gets an empty map and leaves its loading state.
        val projectId = "5f0d00000000000000000001"
        val project = ProjectViewModel(projectId)
        awaitValue(project.project)
        assertEquals(0, awaitValue(OverViewViewModel(projectId, project).overviews).size)
    }

    @Test
    fun refreshingAWidgetMarksThatWidgetChanged() {
        // Refreshing Zeus's notes gives that widget a new uuid, which its row compares to redraw.
        val projectId = "5f0d00000000000000000002"
        val project = ProjectViewModel(projectId)
        awaitValue(project.project)
        val overview = OverViewViewModel(projectId, project)
        awaitValue(overview.overviews) { it.size == 4 }
        overview.refreshWidget("ow-text")
        // The wait ends once the notes widget carries a uuid; the basic widget was not refreshed,
        // so its uuid must stay unset.
        val widgets = awaitValue(overview.overviews) { it["ow-text"]?.projectWidget?.uuid?.isNotEmpty() == true }
        assertEquals("", widgets.getValue("ow-basic").projectWidget.uuid)
    }

    @Test
    fun theTrendChartLabelsEachPointWithItsDate() {
        val trends = listOf("2026-03-01", "2026-03-02", "2026-03-03").map { WorkItemTrend("p", 1, it, 2) }
        val chart = LineChart(RuntimeEnvironment.getApplication()).apply { initLineChart(trends) }
        // Asking the x axis formatter for positions 0, 1 and 2 gives one label per trend point,
        // each being that point's date without its year.
        val labels = (0..2).map { chart.xAxis.valueFormatter.getAxisLabel(it.toFloat(), chart.xAxis) }
        assertEquals(listOf("03-01", "03-02", "03-03"), labels)
    }
}
