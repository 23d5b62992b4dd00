package com.evrovik.agile.ext

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.evrovik.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.project.ProjectGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The work item tab's "new work item" opens the selector; the work item it creates is linked to the ticket. */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class CreateWorkItemSelectorTest {

    private val app = ProjectGraph(R.navigation.nav_app)

    @After
    fun tearDown() = app.close()

    @Test
    fun aWorkItemCreatedFromTheTicketIsLinkedToIt() = with(app) {
        // The projects are stored (as the projects tab does once the shell starts).
        runBlocking(Dispatchers.IO) { AgileRepository.updateProjects() }
        val page = openTicketWorkItemTab(SLOW_SYNC)
        waitFor { texts(page.requireView()).takeIf { "1 work items" in it } }
        page.requireView().findViewById<View>(R.id.add).performClick()
        page.requireView().findViewById<ViewGroup>(R.id.add_relation_by).getChildAt(0).performClick()

        // The selector starts with the ticket's title; the project and the type are picked from their lists.
        val selector = waitFor { top as? CreateWorkItemSelector }.requireView()
        assertEquals("Slow sync", selector.findViewById<EditText>(R.id.edit_text).text.toString())
        selector.findViewById<EditText>(R.id.edit_text).setText("Sync in the background")
        fun pick(viewId: Int, name: String) {
            val list = waitFor {
                selector.findViewById<View>(viewId).performClick()
                (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            }.listView
            val names = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
            list.performItemClick(null, names.indexOf(name).also { assertTrue("$name in $names", it >= 0) }, 0)
        }
        pick(R.id.project, "Zeus")
        pick(R.id.work_item_type, "Task")
        selector.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)

        // Created at the stand-in as a task of the project (the create runs off the main thread).
        val item = run {
            repeat(9000) {
                server.read { server.seed.getAsJsonArray("agile_work_items").map { it.asJsonObject } }
                    .firstOrNull { it.get("title").asString == "Sync in the background" }?.let { return@run it }
                Thread.sleep(10)
            }
            throw AssertionError("not created")
        }
        assertEquals(listOf("5f0d00000000000000000002", "4"), listOf("project_id", "type").map { item.get(it).asString })

        // Back on the ticket, its work item page links the new item to the ticket.
        assertTrue(waitFor { (item.get("_id").asString in ticketWorkItemIds(SLOW_SYNC)).takeIf { it } })
    }
}
