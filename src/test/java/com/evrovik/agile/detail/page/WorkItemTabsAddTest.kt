package com.evrovik.agile.detail.page

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.agile.WorkItemSelectorFragment
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.project.ProjectSceneFragment
import com.evrovik.agile.project.ProjectsFragment
import com.evrovik.ship.product.CreateIdeaFragment
import com.evrovik.ship.product.CreateTicketFragment
import com.evrovik.ship.ext.WorkItemIdeasPagerFragment
import com.evrovik.ship.ext.WorkItemTicketsPagerFragment
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.widgets.SearchBar
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.shipItems

/** A work item's tabs add what their add buttons offer: children new and existing, relations, dependencies, ideas and tickets. */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class WorkItemTabsAddTest {

    private val app = MainShell(ProjectsFragment::class.java)

    @After
    fun tearDown() = app.close()

    /** The list row under [view] with a text that holds [text]. */
    private fun row(view: View?, text: String): View? = when {
        view == null -> null
        view.parent is RecyclerView && app.texts(view).any { text in it } -> view
        else -> (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { row(group.getChildAt(it), text) } }
    }

    private fun store(key: String) = app.server.seed.getAsJsonArray(key).map { it.asJsonObject }

    /** True once [page] shows each of [text] (in a text of its own or one that holds it), else null. */
    private fun shows(page: Fragment, vararg text: String) = page.view?.let { app.texts(it) }?.let { texts -> text.all { t -> texts.any { t in it } } }?.takeIf { it }

    /** Waits till a shown page of type [T] (a new one on return from the selector) shows each of [text]: that page. */
    private inline fun <reified T : Fragment> shown(vararg text: String) = app.waitFor {
        app.all().filterIsInstance<T>().firstOrNull { it.view?.isShown == true && shows(it, *text) != null }
    }

    /** Projects tab → Zeus → the backlog's row of [title]: the work item's detail. */
    private fun openDetail(title: String): WorkItemDetailFragment = with(app) {
        waitFor { row((top as? ProjectsFragment)?.view, "Zeus") }.performClick()
        waitFor { all().filterIsInstance<ProjectSceneFragment>().firstNotNullOfOrNull { row(it.view, title) } }.performClick()
        waitFor { top as? WorkItemDetailFragment }
    }

    /** Taps the detail's tab [key]: the page that tab shows. */
    private inline fun <reified T : Fragment> tab(detail: WorkItemDetailFragment, key: Int): T = with(app) {
        val position = waitFor { detail.viewModel.pagers.value?.indexOfFirst { it.key == key }?.takeIf { it >= 0 } }
        waitFor { detail.tabLayout.getTabAt(position) }.view.performClick()
        waitFor { all(detail.childFragmentManager).filterIsInstance<T>().firstOrNull { it.view?.isShown == true } }
    }

    /** Taps the add button of [page], then the row [index] of the sheet it opens. */
    private fun add(page: Fragment, index: Int) = with(app) {
        waitFor { page.requireView().findViewById<View>(R.id.add).takeIf { it.visibility == View.VISIBLE } }.performClick()
        waitFor { page.requireView().findViewById<ViewGroup>(R.id.add_relation_by).getChildAt(index) }.performClick()
    }

    /** In the work item selector: searches [title], ticks its row and confirms. */
    private fun pick(title: String) = with(app) {
        val selector = waitFor { top as? WorkItemSelectorFragment }
        // Once the candidates are listed, the search box and OK still lie inside the window.
        waitFor { selector.view?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount > 1 } }
        shadowOf(Looper.getMainLooper()).idle()
        val window = selector.requireView().rootView.height
        for (id in listOf(R.id.search_bar, R.id.sure)) {
            val view = selector.requireView().findViewById<View>(id)
            assertTrue(IntArray(2).also { view.getLocationInWindow(it) }[1] + view.height <= window)
        }
        // The search box narrows the candidates to the wanted one (its clear button shows once it has).
        val search = waitFor { views(selector.requireView()).filterIsInstance<SearchBar>().firstOrNull() }.binding
        search.searchEditText.setText(title)
        waitFor { search.closeImageView.takeIf { it.isShown } }
        waitFor { row(selector.view, title) }.performClick()
        selector.requireView().findViewById<View>(R.id.sure).performClick()
    }

    @Test
    fun aChildIsAddedNewAndExisting(): Unit = with(app) {
        val page = tab<ChildrenPagerFragment>(openDetail("Launch checklist"), R.string.work_item_detail_pager_children)
        // A story adds a task: typed in, then chosen among the existing ones.
        add(page, 0)
        val dialog = waitFor { all(page.childFragmentManager).filterIsInstance<RelationChildDialogFragment>().firstOrNull { it.view != null } }
        dialog.binding.editAdd.setText("Book the room")
        dialog.binding.sure.performClick()
        waitFor { shows(page, "Book the room") }
        fun choose(page: ChildrenPagerFragment, title: String) {
            add(page, 0)
            waitFor { all(page.childFragmentManager).filterIsInstance<RelationChildDialogFragment>().firstOrNull { it.view != null } }.binding.choose.performClick()
            pick(title)
        }
        choose(page, "Write the runbook")
        // Chosen again on the same item, the selector's rows still show their titles.
        choose(shown<ChildrenPagerFragment>("Write the runbook", "Book the room"), "Task 006")
        shown<ChildrenPagerFragment>("Write the runbook", "Book the room", "Task 006")
        assertEquals(listOf(LAUNCH, LAUNCH, LAUNCH), listOf("Book the room", "Write the runbook", "Task 006").map { title ->
            store("agile_work_items").single { it.get("title").asString == title }.get("parent_id").asString })
    }

    @Test
    fun aRelatedItemIsAdded(): Unit = with(app) {
        val page = tab<RelationPagerFragment>(openDetail("Launch checklist"), R.string.work_item_detail_pager_relation)
        add(page, 0)
        pick("Check the alarms")
        shown<RelationPagerFragment>("Check the alarms")
        assertEquals(listOf(LAUNCH to ALARMS), store("agile_work_item_relations").map { it.get("origin_id").asString to it.get("target_id").asString })
    }

    @Test
    fun twoDependenciesAreAdded(): Unit = with(app) {
        val page = tab<DependencyPagerFragment>(openDetail("Launch checklist"), R.string.work_item_detail_pager_dependency)
        add(page, 0)
        pick("Check the alarms")
        // A second one lists beside the first (the cached first comes again in the server's answer).
        add(shown<DependencyPagerFragment>("Check the alarms"), 0)
        pick("Write the runbook")
        shown<DependencyPagerFragment>("Check the alarms", "Write the runbook")
        assertEquals(listOf(ALARMS, RUNBOOK), store("agile_work_item_dependencies").map { setOf(it.get("origin_id").asString, it.get("target_id").asString).minus(LAUNCH).single() })
    }

    @Test
    fun anIdeaAndATicketCreatedFromTheirTabsAreLinked(): Unit = with(app) {
        val detail = openDetail("Launch checklist")
        // Each tab's create opens the product's form; the created idea or ticket is linked to the work item.
        add(tab<WorkItemIdeasPagerFragment>(detail, R.string.work_item_detail_pager_idea), 0)
        create(waitFor { top as? CreateIdeaFragment }.let { it to it.viewModel.formPropertiesMap }, "Room booking idea")
        add(tab<WorkItemTicketsPagerFragment>(waitFor { top as? WorkItemDetailFragment }, R.string.work_item_detail_pager_ticket), 0)
        create(waitFor { top as? CreateTicketFragment }.let { it to it.viewModel.formPropertiesMap }, "Room booking ticket")
        waitFor { top as? WorkItemDetailFragment }
        for ((kind, title) in listOf("ideas" to "Room booking idea", "tickets" to "Room booking ticket")) {
            val created = server.shipItems(kind).single { it.get("title")?.asString == title }
            assertEquals(listOf(LAUNCH), created.getAsJsonArray("work_item_ids").map { it.asString })
        }
    }

    /** Types [title] into the form's title box till the form holds it, then presses create. */
    private fun create(form: Pair<Fragment, Map<String, FormProperty>>, title: String) = with(app) {
        waitFor {
            form.first.view?.let { views(it).filterIsInstance<EditText>().firstOrNull() }?.let { box ->
                box.setText(title)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                form.second["title"]?.takeIf { it.defaultValue == title }
            }
        }
        form.first.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)
        waitFor { (top !== form.first).takeIf { it } }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private companion object {
        const val LAUNCH = "5f0e00000000000000000001"
        const val ALARMS = "5f0e00000000000000000003"
        const val RUNBOOK = "5f0e00000000000000000002"
    }
}
