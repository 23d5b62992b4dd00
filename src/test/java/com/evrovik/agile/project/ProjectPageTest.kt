/*
 * Runs project page scenarios in a MainShell that starts at the projects tab, sized 1200dp high so
 * longer lists lay out. Each test opens Zeus through openProject and reaches a component through
 * openComponent or the settings menu. One test gates the statistics request with holdBack to see
 * the chart both before and after its data arrives. Another checks that an empty title sends
 * nothing to the server. A third saves the backlog's state between opening it and choosing a
 * scene. The last rebuilds a dialog from its class name and arguments.
 */
package com.evrovik.agile.project

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.agile.project.components.BoardsPage
import com.evrovik.agile.project.components.backlog.BacklogComponentFragment
import com.evrovik.agile.project.components.currentContentFragment
import com.evrovik.agile.project.components.overview.OverViewFragment
import com.evrovik.agile.project.components.overview.SettingActionDialog
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import com.elnonia.ui.recyclerview.data
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import kotlinx.coroutines.Dispatchers
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ProjectPageTest {

    private val app = MainShell(ProjectsFragment::class.java)

    @After
    fun tearDown() {
        // Sign-out runs first, and its cached record must be cleared before the shell closes.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        app.close()
    }

    @Test
    fun aProjectOpenedFromTheTabShowsItsNameAndItsOverviewDrawsTheItemStatistics() = with(app) {
        val page = openProject("Zeus")
        waitFor { page.view?.findViewById<TextView>(R.id.toolbar_title)?.takeIf { it.text == "Zeus" } }

        // The statistics widget is shown before its statistics come (their answer held back; its placeholder);
        // once they come it draws a stacked bar a work item type (pending, in progress, done) in the placeholder's place.
        val statistics = CountDownLatch(1)
        // The gate is set before the Overview opens, so the statistics request is caught when it
        // is sent.
        holdBack(statistics) { it.endsWith("/ow-stat/content") }
        openComponent(page, "Overview")
        // While the answer is held back, the list already holds a bar_chart view.
        val list = waitFor { shown<OverViewFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.findViewById<View>(R.id.bar_chart) != null } }
        // Opening the gate lets the held request be answered.
        statistics.countDown()
        // Waits for a chart whose data has been set, which only happens once the statistics
        // arrive.
        val chart = waitFor { list.children.mapNotNull { it.findViewById<BarChart>(R.id.bar_chart) }.firstOrNull { it.data != null } }
        @Suppress("UNCHECKED_CAST")
        val bars = chart.data.dataSets.first().entries as List<BarEntry>
        // One stacked entry per type; the Story entry stacks 1, 19 and 19.
        assertEquals(listOf(1f, 19f, 19f), bars.single { it.data == "Story" }.yVals.toList())
        // The placeholder image beside the chart is hidden once the data is drawn.
        assertEquals(View.INVISIBLE, (chart.parent as View).findViewById<View>(R.id.image).visibility)
    }

    @Test
    fun settingsSavedWithAnEmptyNameSayWhyAndSendNothing() = with(app) {
        val page = openProject("Zeus")
        waitFor { page.view?.findViewById<View>(R.id.project_setting)?.takeIf { it.hasOnClickListeners() } }.performClick()
        waitFor { shown<ListExpandableDialogFragment>()?.view?.let { textView(it, "Project settings") } }.performClick()
        val list = waitFor { shown<ProjectSettingFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        // Clears the title in the overview row, the first row of the list.
        waitFor { list.findViewHolderForAdapterPosition(0) }.itemView.findViewById<EditText>(R.id.title_edit_text).setText("")
        waitFor { list.findViewById<View>(R.id.save) }.performClick()

        // Waits for this exact toast text to be shown.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "标题不能为空" } }
        // The save ends by closing the page; nothing was sent before.
        waitFor { top as? ProjectFragment }
        // Reads the seed again, and the name is still Zeus, so the save sent no update.
        val project = server.seed.getAsJsonObject("agile").getAsJsonArray("projects").map { it.asJsonObject }
            .single { it.get("_id").asString == BoardsPage.SCRUM }
        assertEquals("Zeus", project.get("name").asString)
    }

    @Test
    fun aSceneChosenWhileThePageSavesTheBacklogsStateOpensWithItsRows() = with(app) {
        val page = openProject("Zeus")
        openComponent(page, "Backlog")
        // Waits until the backlog shows its v-zeu-all scene before its state is saved.
        val backlog = waitFor { shown<BacklogComponentFragment>()?.takeIf { it.currentContentFragment?.tag == "v-zeu-all" } }
        // The page saves a component's state before it replaces it; a scene chosen in between commits after that save.
        page.childFragmentManager.saveFragmentInstanceState(backlog)
        (waitFor { find(backlog.binding.dropMenuContentLayout, "Assigned to me") }.parent as View).performClick()
        // The chosen scene must take the v-zeu-mine tag and have a view.
        val scene = waitFor { backlog.currentContentFragment?.takeIf { it.tag == "v-zeu-mine" && it.view != null } }
        // Picked the first time, it shows Alice's 31 items (the scene's own condition), not "No data".
        val rows = scene.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Counting 31 rows shows the scene applied its own condition after the state was saved.
        waitFor { rows.data.size.takeIf { it == 31 } }
        assertEquals(null, find(rows, "No data"))
    }

    @Test
    fun aWidgetsSettingMenuIsBuiltAgainWithItsTitleAfterARestore() = with(app) {
        val page = openProject("Zeus")
        openComponent(page, "Overview")
        val list = waitFor { shown<OverViewFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        val card = waitFor { list.children.firstOrNull { find(it, "Project basics") != null } }
        card.findViewById<View>(R.id.setting).performClick()
        val menu = waitFor { shown<SettingActionDialog>() }
        // A restored app builds the menu again from its class name and its arguments, as the fragment manager does.
        val restored = menu.parentFragmentManager.fragmentFactory
            .instantiate(menu.javaClass.classLoader!!, menu.javaClass.name) as SettingActionDialog
        // A bare instance has only what its arguments carry, as after a restore.
        restored.arguments = menu.arguments
        // Shown from the same card, the rebuilt menu must still find the title from its arguments.
        restored.show(card)
        waitFor { restored.view?.let { find(it, "Project basics") } }
        Unit
    }

    /** The stand-in answers the requests whose path [held] picks once [gate] opens. */
    private fun MainShell.holdBack(gate: CountDownLatch, held: (String) -> Boolean) {
        // The MockWebServer inside the StandInServer, whose dispatcher is replaced below.
        val web = server.server
        // Keeps the current dispatcher, so every request is still answered by it.
        val answer = web.dispatcher
        web.dispatcher = object : Dispatcher() {
            // For a path that matches, the server's dispatch thread waits on the gate for up to 30
            // s before delegating. Paths that do not match are delegated at once.
            override fun dispatch(request: RecordedRequest): MockResponse =
                answer.also { if (held(request.url.encodedPath)) gate.await(30, TimeUnit.SECONDS) }.dispatch(request)
        }
    }
}
