package com.evrovik.ship.ext

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.project.ProjectsFragment
import com.evrovik.base.widgets.dialog.ItemDefinitionActionDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.shipItem

/** A work item's Ideas and Tickets tabs, reached from the shell, list its linked ones; a row's long press detaches one. */
// The action sheet closes with a container transform that clips each frame with Path.op: native Skia, as on a
// device, not the legacy java.awt Path that takes about a minute a sheet.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class WorkItemIdeasTest {

    private val app = MainShell()

    @After
    fun tearDown() = app.close()

    /** The row of a list under [view] whose texts hold [text]. */
    private fun row(view: View?, text: String): View? = (view as? ViewGroup)?.children?.firstNotNullOfOrNull {
        if (view is RecyclerView && app.texts(it).any { shown -> text in shown }) it else row(it, text)
    }

    /** Taps [detail]'s tab [key], long-presses the row of [title] and detaches it. */
    private inline fun <reified T : Fragment> detach(detail: WorkItemDetailFragment, key: Int, title: String) = with(app) {
        val position = waitFor { detail.viewModel.pagers.value?.indexOfFirst { it.key == key }?.takeIf { it >= 0 } }
        waitFor { detail.tabLayout.getTabAt(position) }.view.performClick()
        val page = waitFor { all(detail.childFragmentManager).filterIsInstance<T>().firstOrNull { it.view?.isShown == true } }
        waitFor { row(page.view, title) }.performLongClick()
        waitFor { all().filterIsInstance<ItemDefinitionActionDialogFragment>().firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.detach) } }.performClick()
        // The sheet closes and the row leaves the tab.
        waitFor { page.view?.takeIf { row(it, title) == null && all().none { f -> f is ItemDefinitionActionDialogFragment } } }
    }

    @Test
    fun theIdeasAndTicketsTabsDetachALinkedOne() = with(app) {
        // Dark theme is linked to Launch checklist here; the seed links Slow sync to it.
        val idea = server.shipItem("ideas", "5f1600000000000000000002")!!.apply { add("work_item_ids", JsonArray().apply { add(LAUNCH) }) }
        val ticket = server.shipItem("tickets", "5f1700000000000000000002")!!
        // Projects tab → Zeus → the backlog's Launch checklist.
        val main = main
        waitFor { main.view?.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)?.findViewById<View>(R.id.tab_project) }.performClick()
        waitFor { row(main.childFragmentManager.fragments.filterIsInstance<ProjectsFragment>().singleOrNull()?.view, "Zeus") }.performClick()
        waitFor { row(top?.view, "Launch checklist") }.performClick()
        val detail = waitFor { top as? WorkItemDetailFragment }

        detach<WorkItemIdeasPagerFragment>(detail, R.string.work_item_detail_pager_idea, "Dark theme")
        detach<WorkItemTicketsPagerFragment>(detail, R.string.work_item_detail_pager_ticket, "Slow sync")
        assertEquals(listOf(0, 0), listOf(idea, ticket).map { it.getAsJsonArray("work_item_ids").size() })
    }

    private companion object {
        const val LAUNCH = "5f0e00000000000000000001"
    }
}
