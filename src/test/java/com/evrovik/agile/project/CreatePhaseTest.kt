package com.evrovik.agile.project

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.agile.model.data.PhaseType
import com.elnonia.ui.recyclerview.data
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The create-phase form sends nothing without its required title, then creates the titled phase. */
@RunWith(RobolectricTestRunner::class)
class CreatePhaseTest {

    private val page = ProjectGraph()
    private val server = page.server

    @After
    fun tearDown() = server.shutdown()

    private fun phases() = server.read {
        server.seed.getAsJsonArray("agile_plan_items").map { it.asJsonObject }
            .filter { it.get("project_id")?.asString == PROJECT }.associate { it.get("title").asString to it.get("type_id").asString }
    }

    @Test
    fun aRequiredTitleBlocksCreateAndATitledPhaseIsCreated() {
        val navController = page.navController
        val phaseType = PhaseType("pt-phase", "#56ABFB", "app-program-fill", 0, "Phase", null, null, null, null)
        navController.navigate(R.id.createPhaseFragment, CreatePhaseFragmentArgs(PROJECT, phaseType).toBundle())
        // Title, start, due, assignee and parent rows, once the phases a parent may be chosen from are loaded.
        val form = page.waitFor {
            (page.top as? CreatePhaseFragment)?.view
                ?.takeIf { it.findViewById<RecyclerView>(R.id.recycler_view).data.size == 5 }
        }
        val before = phases()
        val create = { form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0) }

        // No title: the required field stops the create.
        create()
        page.settle()
        assertEquals(before, phases())

        // The title typed in its row is sent with the project and the phase type.
        page.waitFor { form.findViewById<EditText>(R.id.title_edit_text) }.setText("Kickoff")
        create()
        assertEquals("pt-phase", page.waitFor { phases()["Kickoff"] })
        assertEquals(before.size + 1, phases().size)
    }

    private companion object {
        const val PROJECT = "5f0d00000000000000000002"
    }
}
