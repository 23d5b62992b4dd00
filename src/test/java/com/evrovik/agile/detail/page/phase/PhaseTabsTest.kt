package com.evrovik.agile.detail.page.phase

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.R
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.detail.PhaseItemDetailFragment
import com.evrovik.agile.project.components.BoardsPage
import com.elnonia.ui.recyclerview.data
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J12 (J21): a phase's detail shows its child plans, its work items and its deliverable targets in
 * its three tabs; a work item detached from the work item tab leaves the phase at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class PhaseTabsTest {

    private val page = BoardsPage(BoardsPage.KANBAN)

    @After
    fun tearDown() = page.close()

    private fun workItemIds() = page.server.seed.getAsJsonArray("agile_plan_items").map { it.asJsonObject }
        .first { it.get("_id").asString == "pl-verify" }.getAsJsonArray("work_item_ids").map { it.asString }

    /** The rows of the tab page [type] once it holds [count] of them. */
    private fun <T : Fragment> rows(type: Class<T>, count: Int): RecyclerView = page.waitFor {
        page.find(page.activity.supportFragmentManager, type)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            ?.takeIf { it.data.size == count }
    }

    @Test
    fun theTabsShowThePhasesChildrenWorkItemsAndDeliverablesAndADetachIsSaved() = with(page) {
        // The seed's permission strings stop before PLAN_MANAGE (the last entry): grant it here.
        server.seed.getAsJsonObject("agile_project").getAsJsonObject("projects").getAsJsonObject(BoardsPage.KANBAN)
            .addProperty("permissions", "1".repeat(AgilePermission.values().size))
        host.navController.navigate(PhaseItemDetailFragment.deepLink("pl-verify"))
        val pager = waitFor { find<PhaseItemDetailFragment>()?.view?.findViewById<ViewPager2>(R.id.viewPager)?.takeIf { it.adapter?.itemCount == 3 } }

        // Child plans: a phase and a milestone under it.
        rows(ChildPlanPagerFragment::class.java, 2)

        pager.setCurrentItem(2, false)
        rows(DeliverablePagerFragment::class.java, 1)

        pager.setCurrentItem(1, false)
        val workItems = rows(WorkItemPagerFragment::class.java, 2)
        // A long press on a row offers to detach it; detaching leaves one.
        waitFor { workItems.findViewHolderForAdapterPosition(0)?.itemView }.performLongClick()
        waitFor { find<WorkItemActionDialogFragment>()?.view?.findViewById<View>(R.id.detach) }.performClick()
        waitFor { workItemIds().takeIf { it.size == 1 } }
        rows(WorkItemPagerFragment::class.java, 1)
        Unit
    }
}
