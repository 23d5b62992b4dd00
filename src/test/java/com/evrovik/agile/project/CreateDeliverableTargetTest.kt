package com.evrovik.agile.project

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.property.TitleFormPropertyItemDefinition
import com.elnonia.ui.recyclerview.data
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A deliverable target is created for a work item (not without its title), then renamed. */
@RunWith(RobolectricTestRunner::class)
class CreateDeliverableTargetTest {

    private val page = ProjectGraph()
    private val server = page.server

    @After
    fun tearDown() = server.shutdown()

    private fun targets() = server.read {
        server.seed.getAsJsonArray("agile_deliverable_targets").map { it.asJsonObject }
            .filter { it.get("project_id")?.asString == PROJECT }
            .associate { it.get("name").asString to it.getAsJsonObject("work_item").get("ref_id").asString }
    }

    @Test
    fun aTargetIsCreatedForItsWorkItemAndRenamed() {
        val navController = page.navController
        // Opens the form as the deliverable screens do, for a work item, a target id only when editing.
        fun open(args: CreateDeliverableTargetFragmentArgs): Pair<View, TitleFormPropertyItemDefinition> {
            navController.navigate(R.id.createDeliverableFragment, args.toBundle())
            return page.waitFor {
                (page.top as? CreateDeliverableTargetFragment)?.let { fragment ->
                    // The title row and the row of the work item, once that is found among the work item options.
                    val rows = fragment.view?.findViewById<RecyclerView>(R.id.recycler_view)?.data ?: return@let null
                    if (fragment.viewModel.requestWorkItem.value == null || rows.size != 2) return@let null
                    fragment.requireView() to rows.filterIsInstance<TitleFormPropertyItemDefinition>().first()
                }
            }
        }
        fun create(form: View) = form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)

        val (form, title) = open(CreateDeliverableTargetFragmentArgs(PROJECT, "5f0e00000000000000000002", null, null, null))
        val before = targets()
        // No title: nothing is sent.
        create(form)
        page.settle()
        assertEquals(before, targets())

        runBlocking { title.newValueSetter!!.setNewValue(null, null, "Demo handout") }
        create(form)
        assertEquals("5f0e00000000000000000002", page.waitFor { targets()["Demo handout"] })
        // Done: the form closes.
        page.waitFor { (page.top !is CreateDeliverableTargetFragment).takeIf { it } }

        // Editing the seeded target dt-2: its new name is saved on the server.
        val (edit, editTitle) = open(CreateDeliverableTargetFragmentArgs(PROJECT, "5f0e00000000000000000002", "dt-2", "Release checklist", null))
        runBlocking { editTitle.newValueSetter!!.setNewValue(null, null, "Release checklist v2") }
        create(edit)
        assertEquals("5f0e00000000000000000002", page.waitFor { targets()["Release checklist v2"] })
        assertEquals(before.size + 1, targets().size)
    }

    private companion object {
        const val PROJECT = "5f0d00000000000000000002"
    }
}
