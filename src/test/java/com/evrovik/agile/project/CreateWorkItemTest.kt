package com.evrovik.agile.project

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.evrovik.R
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.toPropertyValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J20: the create form of a project refuses to create without its required title, then creates the titled item. */
@RunWith(RobolectricTestRunner::class)
class CreateWorkItemTest {

    private val page = ProjectGraph()
    private val server = page.server

    @After
    fun tearDown() = server.shutdown()

    private fun titles() = server.seed.getAsJsonArray("agile_work_items").map { it.asJsonObject }
        .filter { it.get("project_id")?.asString == PROJECT }.map { it.get("title")?.asString }

    @Test
    fun aRequiredTitleBlocksCreateAndATitledItemIsCreated() {
        val navController = page.navController
        navController.createWorkItem(CreateWorkItemAdapter(WorkItemType.TASK, PROJECT, "Zeus", null, null, null))
        val form = page.waitFor {
            (page.top as? CreateWorkItemFragment)
                ?.takeIf { it.view != null && it.viewModel.formPropertiesMap.containsKey("title") }
        }
        val before = titles()
        val create = { form.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0) }

        // No title yet: the required field stops the create.
        create()
        page.settle()
        assertEquals(before, titles())

        // The title row hands its value to the form; create sends it with the project and the type.
        createWorkItemPropertyAction(form)("title", "Plan the demo".toPropertyValue(), "Plan the demo")
        create()
        page.waitFor { titles().takeIf { "Plan the demo" in it } }
        assertTrue(titles().size == before.size + 1)
    }

    private companion object {
        const val PROJECT = "5f0d00000000000000000002"
    }
}
