package com.evrovik.ship

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.agile.WorkItemSelectorFragment
import com.evrovik.agile.ext.CreateWorkItemSelector
import com.evrovik.agile.ext.CreateWorkItemSelectorViewModel
import com.evrovik.agile.ext.ShipWorkItemPagesFragment
import com.evrovik.base.widgets.SearchBar
import com.evrovik.base.widgets.dialog.SameWindowDialogFragment
import com.evrovik.search.GlobalSearchFragment
import com.evrovik.ship.detail.idea.IdeaDetailFragment
import com.evrovik.ship.detail.ticket.TicketCommentAreaFragment
import com.evrovik.ship.detail.ticket.TicketCommentBottomDialogFragment
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.ship.detail.ticket.page.RelationIdeaFragment
import com.evrovik.ship.detail.ticket.page.TicketPropertyPagerFragment
import com.evrovik.ship.product.CreateTicketFragment
import com.evrovik.ship.product.IdeasFragment
import com.evrovik.ship.product.ProductFragment
import com.evrovik.ship.product.ProductsFragment
import com.evrovik.ship.product.TicketsFragment
import com.evrovik.ship.selector.IdeaSelectorFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.shipItem

/** The products tab from the shell, as a user taps: a product's tickets, a ticket's rows, pickers and sheets. */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class ShipFromShellTest {

    private val app = MainShell()

    @After
    fun tearDown() = app.close()

    /** Waits for [what], letting the main thread's clock run (typing pauses, sheets sliding). */
    private fun <T> until(what: () -> T?): T = app.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); what() }

    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.children?.flatMap { views(it) }?.toList() ?: emptyList())

    /** The list row under [view] (outside a list: the view a tap on the text reaches) that shows a text ending with [text]. */
    private fun row(view: View?, text: String): View? {
        fun hit(v: View) = views(v).any { it is TextView && it.text.toString().trim().endsWith(text) }
        val lists = views(view ?: return null).filterIsInstance<RecyclerView>()
        return lists.flatMap { it.children.toList() }.firstOrNull { hit(it) }
            ?: views(view).firstOrNull { it is TextView && hit(it) }
                ?.let { t -> generateSequence(t) { it.parent as? View }.firstOrNull { it.isClickable } ?: t }
    }

    private inline fun <reified T : Fragment> shown(): T = until { app.all().filterIsInstance<T>().firstOrNull { it.view != null } }

    /** The row of the list [rows] gives that shows [title], scrolling down to it as a user would. */
    private fun rowOf(rows: () -> RecyclerView, title: String): View =
        until { rows().let { list -> row(list, title) ?: null.also { list.scrollBy(0, list.height / 3) } } }

    /** Taps the row of [rows] showing [title], then [entries] in the picker it opens (and its confirm, for many). */
    private fun pick(rows: () -> RecyclerView, title: String, vararg entries: String, confirm: Boolean = false) {
        val before = app.all().toSet()
        rowOf(rows, title).performClick()
        val picker = until { app.all().firstOrNull { it !in before && it is SameWindowDialogFragment && it.view != null } }
        entries.forEach { until { row(picker.view, it) }.performClick() }
        if (confirm) picker.requireView().findViewById<View>(R.id.confirm).performClick()
    }

    /** Taps the product page's component chip that starts with [name]. */
    private fun tab(page: ProductFragment, name: String) =
        until { page.view?.findViewById<ChipGroup>(R.id.chip_group)?.children?.map { it as Chip }?.firstOrNull { it.text.startsWith(name) } }.performClick()

    /** From the shell's products tab, opens the Mobile product at its component chip [chip]. */
    private fun openProduct(chip: String) {
        val bar = app.main.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        until { bar.findViewById<View>(R.id.tab_ship) }.performClick()
        until { row(shown<ProductsFragment>().view, "Mobile") }.performClick()
        tab(until { app.top as? ProductFragment }, chip)
    }

    @Test
    fun aCreatedTicketIsListedAndItsRowsPickersAndSheetsWork() = with(app) {
        openProduct("Tickets")
        until { row(shown<TicketsFragment>().view, "Crash on login") }

        // A ticket created from the list's button is listed once the form closes.
        shown<TicketsFragment>().requireView().findViewById<View>(R.id.floating_action_button).performClick()
        val create = until { top as? CreateTicketFragment }
        until {
            create.view?.let { views(it) }?.filterIsInstance<EditText>()?.firstOrNull()?.let { box ->
                box.setText("Widgets")
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                create.viewModel.formPropertiesMap["title"]?.takeIf { it.defaultValue == "Widgets" }
            }
        }
        create.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)
        until { (top as? ProductFragment)?.let { row(shown<TicketsFragment>().view, "Widgets") } }

        // The ticket's rows: priority, customer company and tags show their values, and a pick shows the new one.
        until { row(shown<TicketsFragment>().view, "Crash on login") }.performClick()
        val ticketId = "5f1700000000000000000001"
        val detail = until { top as? TicketDetailFragment }
        // The property page's rows (found anew: the page may be made again as the ticket reloads).
        fun rows() = until { shown<TicketPropertyPagerFragment>().view?.findViewById<RecyclerView>(R.id.recyclerView) }
        fun shows(title: String, value: String) = until { texts(rowOf(::rows, title)).takeIf { t -> t.any { it.endsWith(value) } } }
        shows("Priority", "High")
        pick(::rows, "Priority", "Low")
        shows("Priority", "Low")
        assertEquals("5f1500000000000000000002", server.shipItem("tickets", ticketId)!!.get("priority").asString)
        pick(::rows, "Company", "Acme")
        shows("Company", "Acme")
        pick(::rows, "Tags", "urgent", confirm = true)
        shows("Tags", "urgent")

        // The state picker takes a tap on a seeded state.
        val before = all().toSet()
        detail.requireView().findViewById<View>(R.id.state_holder).performClick()
        val states = until { all().firstOrNull { it !in before && it is SameWindowDialogFragment && it.view != null } }
        until { row(states.view, "Handling") }.performClick()
        until { server.shipItem("tickets", ticketId)!!.get("state_id").asString.takeIf { it == "5f1400000000000000000012" } }

        // The comments sheet opens from the bottom bar and closes again.
        detail.requireView().findViewById<View>(R.id.bottom_comment_layout).findViewById<View>(R.id.comment).performClick()
        val sheet = shown<TicketCommentBottomDialogFragment>()
        shown<TicketCommentAreaFragment>()
        sheet.requireView().findViewById<View>(R.id.background).performClick()
        until { all().none { it is TicketCommentBottomDialogFragment }.takeIf { it } }
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

        // "Relate" on the related ideas page: the idea selector lists the product's other ideas under its toolbar.
        detail.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        until { row(shown<RelationIdeaFragment>().view, detail.getString(R.string.relation)) }.performClick()
        val selector = until { top as? IdeaSelectorFragment }
        val list = selector.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        until { row(list, "Dark theme") }.performClick()
        val toolbar = selector.requireView().findViewById<View>(R.id.toolbar)
        fun y(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        assertTrue(list.height > 0 && y(toolbar) < y(list))
        selector.requireView().findViewById<View>(R.id.sure).performClick()
        until { server.shipItem("tickets", ticketId)!!.getAsJsonArray("idea_ids").map { it.asString }.takeIf { "5f1600000000000000000002" in it } }
        Unit
    }

    @Test
    fun aTicketOpensAnotherScreenAfterItsWorkItemSelector() = with(app) {
        // Work items tab → Add → Link work items, swiped to a late item, back; then Relate on the related ideas page opens the idea selector.
        openProduct("Tickets")
        until { row(shown<TicketsFragment>().view, "Crash on login") }.performClick()
        val detail = until { top as? TicketDetailFragment }
        fun pager() = until { detail.view?.findViewById<ViewPager2>(R.id.viewPager)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }
        pager().currentItem = 2
        val pages = shown<ShipWorkItemPagesFragment>()
        pages.requireView().findViewById<View>(R.id.add).performClick()
        until { row(pages.view, detail.getString(R.string.link_work_item)) }.performClick()
        val selector = until { top as? WorkItemSelectorFragment }
        // Swiping on, the list goes past its first pages of 20 to the later work items.
        rowOf({ selector.requireView().findViewById(R.id.recycler_view) }, "Story 053")
        activity.onBackPressedDispatcher.onBackPressed()
        until { top as? TicketDetailFragment }
        pager().currentItem = 1
        until { row(shown<RelationIdeaFragment>().view, detail.getString(R.string.relation)) }.performClick()
        until { (top as? IdeaSelectorFragment)?.view }
        Unit
    }

    @Test
    fun anIdeasNewWorkItemOffersTheProjectsAndSearchRowsShowTheirTitles() = with(app) {
        // A new work item from an idea's work items page offers the team's projects (before the projects tab or the search fills them).
        openProduct("Ideas")
        until { row(shown<IdeasFragment>().view, "Offline mode") }.performClick()
        val idea = until { top as? IdeaDetailFragment }
        until { idea.view?.findViewById<ViewPager2>(R.id.viewPager)?.takeIf { it.adapter?.itemCount == 5 } }.currentItem = 4
        val pages = shown<ShipWorkItemPagesFragment>()
        pages.requireView().findViewById<View>(R.id.add).performClick()
        until { row(pages.view, idea.getString(R.string.new_work_item)) }.performClick()
        val form = until { top as? CreateWorkItemSelector }
        // The project field opens once the projects are there.
        until { ViewModelProvider(form)[CreateWorkItemSelectorViewModel::class.java].projects.value?.takeIf { it.isNotEmpty() } }
        form.requireView().findViewById<View>(R.id.project).performClick()
        val projects = until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.adapter }
        assertEquals(listOf("Apollo", "Zeus"), (0 until projects.count).map { projects.getItem(it).toString() }.sorted())
        ShadowDialog.getLatestDialog().dismiss()
        host.navController.popBackStack(R.id.mainFragment, false)

        // The search from the tab's toolbar: the idea tab's row shows the identifier and the title.
        val toolbar = main.requireView().findViewById<Toolbar>(R.id.toolbar)
        until { toolbar.menu.findItem(R.id.search) }
        toolbar.menu.performIdentifierAction(R.id.search, 0)
        val search = until { top as? GlobalSearchFragment }
        val box = until { search.view?.findViewById<SearchBar>(R.id.search_bar) }.binding.searchEditText
        box.setText("dark")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val pager = search.requireView().findViewById<ViewPager2>(R.id.view_pager)
        val ideas = until { pager.currentItem = 2; all().filterIsInstance<IdeaSearchFragment>().firstOrNull { it.view != null } }
        val hit = until { row(ideas.view, "Dark theme") }
        assertTrue(texts(hit).any { it.contains("MOB-2") && it.endsWith("Dark theme") })
    }
}
