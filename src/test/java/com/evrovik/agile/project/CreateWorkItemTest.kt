package com.evrovik.agile.project

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.base.widgets.SearchBar
import com.evrovik.base.widgets.Selector
import java.time.Duration
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A project's create button opens the form of the picked type (its scope asks the form's properties); the form
 * refuses to create without its required title, then creates the titled item with its parent, iteration and labels,
 * which the backlog lists.
 */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class CreateWorkItemTest {

    private val app = MainShell(ProjectsFragment::class.java)

    @After
    fun tearDown() = app.close()

    /** The list row under [view] with a text that holds [text]. */
    private fun row(view: View?, text: String): View? = when {
        view == null -> null
        view.parent is RecyclerView && app.texts(view).any { text in it } -> view
        else -> (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { row(group.getChildAt(it), text) } }
    }

    private fun titles() = app.server.seed.getAsJsonArray("agile_work_items").map { it.asJsonObject }
        .filter { it.get("project_id")?.asString == PROJECT }.map { it.get("title")?.asString }

    @Test
    fun aRequiredTitleBlocksCreateAndATitledItemIsCreated(): Unit = with(app) {
        waitFor { row((top as? ProjectsFragment)?.view, "Zeus") }.performClick()
        val backlog = waitFor { all().filterIsInstance<ProjectSceneFragment>().firstOrNull { row(it.view, "Launch checklist") != null } }
        // The button offers the types the project's components allow, once the project has loaded.
        val types = backlog.requireView().findViewById<ViewGroup>(R.id.create_work_item_type)
        waitFor {
            backlog.requireView().findViewById<View>(R.id.floating_action_button).performClick()
            (0 until types.childCount).map { types.getChildAt(it) }.firstOrNull { "Task" in texts(it) }
        }.performClick()
        val form = waitFor { (top as? CreateWorkItemFragment)?.takeIf { it.view != null && it.viewModel.formPropertiesMap.containsKey("parent_id") } }
        val before = titles()
        val create = { form.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0) }

        // No title yet: the required field stops the create.
        create()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(before, titles())

        // The title typed in; the parent (a task's is a story), the iteration and a label picked in their rows' selectors.
        waitFor {
            views(form.requireView()).filterIsInstance<EditText>().firstOrNull()?.let { box ->
                box.setText("Plan the demo")
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                form.viewModel.formPropertiesMap["title"]?.takeIf { it.defaultValue == "Plan the demo" }
            }
        }
        for ((field, choice) in listOf("Parent" to "Launch checklist", "Iteration" to "Sprint 2", "Labels" to "backend")) {
            waitFor { row(form.view, field) }.performClick()
            val selector = waitFor { all().filterIsInstance<Selector<*, *, *>>().firstOrNull { it.view != null } }
            // The selector's search box narrows its rows to the choice (its clear button shows once it has).
            val search = waitFor { views(selector.requireView()).filterIsInstance<SearchBar>().firstOrNull() }.binding
            search.searchEditText.setText(choice)
            waitFor { search.closeImageView.takeIf { it.isShown } }
            waitFor { row(selector.view, choice) }.performClick()
            // A label is one of many: the choice is confirmed.
            if (field == "Labels") selector.requireView().findViewById<View>(R.id.confirm).performClick()
            waitFor { row(form.view, choice) }
        }
        create()

        // Created at the stand-in with what the form held; back on the backlog, which lists it.
        val item = waitFor { server.read { server.seed.getAsJsonArray("agile_work_items").map { it.asJsonObject } }.firstOrNull { it.get("title")?.asString == "Plan the demo" } }
        assertEquals(listOf("4", "5f0e00000000000000000001", "5f1000000000000000000002", "[\"5f1100000000000000000001\"]"),
            listOf("type", "parent_id", "sprint_id", "tag_ids").map { item.get(it).let { v -> if (v.isJsonArray) v.toString() else v.asString } })
        // The list keeps its rows in view as the new one is put above them: scrolled to its top, the list shows it.
        waitFor {
            all().filterIsInstance<ProjectSceneFragment>().firstNotNullOfOrNull { scene ->
                scene.view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
                row(scene.view, "Plan the demo")
            }
        }
        assertEquals(before.size + 1, titles().size)
    }

    @Test
    fun aCreateScreenRestoredWithoutItsAdapterCloses(): Unit = with(app) {
        // As after the process was killed: the form comes back from its saved uuid while the in-memory adapters are gone.
        host.navController.navigate(CreateWorkItemFragment.deepLink(UUID.randomUUID().toString()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(top is CreateWorkItemFragment)
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private companion object {
        const val PROJECT = "5f0d00000000000000000002"
    }
}
