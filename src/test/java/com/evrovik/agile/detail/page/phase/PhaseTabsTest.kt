package com.evrovik.agile.detail.page.phase

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.R
import com.evrovik.agile.detail.PhaseItemDetailFragment
import com.evrovik.agile.detail.page.DeliverablePagerFragment
import com.evrovik.agile.project.CreateDeliverableTargetFragment
import com.evrovik.agile.project.components.BoardsPage
import com.evrovik.base.property.TitleFormPropertyItemDefinition
import com.elnonia.ui.recyclerview.data
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A phase's detail shows its child plans, its work items and its deliverable targets in
 * its three tabs; a work item detached from the work item tab leaves the phase at the stand-in;
 * each tab's add (a work item, a child plan, a deliverable target) reaches the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class PhaseTabsTest {

    private val page = BoardsPage(BoardsPage.KANBAN)

    @After
    fun tearDown() = page.close()

    private fun workItemIds() = page.server.read {
        page.server.seed.getAsJsonArray("agile_plan_items").map { it.asJsonObject }
            .first { it.get("_id").asString == "pl-verify" }.getAsJsonArray("work_item_ids").map { it.asString }
    }

    /** The rows of the tab page [type] once it holds [count] of them. */
    private fun <T : Fragment> rows(type: Class<T>, count: Int): RecyclerView = page.waitFor {
        page.find(page.activity.supportFragmentManager, type)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            ?.takeIf { it.data.size == count }
    }

    @Test
    fun theTabsShowThePhasesChildrenWorkItemsAndDeliverablesAndADetachIsSaved() = with(page) {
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

        // Adds: a work item created in the phase, a child plan, a deliverable target.
        add(WorkItemPagerFragment::class.java, 0, "Checklist")
        waitFor { seed("agile_work_items").firstOrNull { it.get("title")?.asString == "Checklist" && it.get("phase_id")?.asString == "pl-verify" } }
        rows(WorkItemPagerFragment::class.java, 2)

        pager.setCurrentItem(0, false)
        add(ChildPlanPagerFragment::class.java, 0, "Regression")
        waitFor { seed("agile_plan_items").firstOrNull { it.get("title").asString == "Regression" && it.get("parent_id")?.asString == "pl-verify" } }
        rows(ChildPlanPagerFragment::class.java, 3)

        pager.setCurrentItem(2, false)
        waitFor { find<DeliverablePagerFragment>()?.view?.findViewById<View>(R.id.floating_action_button)?.takeIf { it.isShown } }.performClick()
        val form = waitFor { find<CreateDeliverableTargetFragment>()?.takeIf { it.viewModel.requestWorkItem.value?.workItem?.id == "pl-verify" } }
        val title = waitFor { form.view?.findViewById<RecyclerView>(R.id.recycler_view)?.data?.filterIsInstance<TitleFormPropertyItemDefinition>()?.firstOrNull() }
        runBlocking { title.newValueSetter!!.setNewValue(null, null, "Sign-off sheet") }
        form.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)
        waitFor { seed("agile_deliverable_targets").firstOrNull { it.get("name").asString == "Sign-off sheet" && it.getAsJsonObject("work_item").get("ref_id").asString == "pl-verify" } }
        Unit
    }

    private fun seed(key: String) = page.server.read { page.server.seed.getAsJsonArray(key).map { it.asJsonObject } }

    /** Presses the add of the tab page [type], picks the type row [row] and sends [title]. */
    private fun <T : Fragment> add(type: Class<T>, row: Int, title: String) = with(page) {
        val tab = waitFor { find(activity.supportFragmentManager, type)?.view?.takeIf { it.findViewById<View>(R.id.add).isShown } }
        tab.findViewById<View>(R.id.add).performClick()
        waitFor { tab.findViewById<ViewGroup>(R.id.add_relation_by).getChildAt(row) }.performClick()
        val dialog = waitFor { find<PhaseAddChildDialogFragment>()?.takeIf { it.view != null } }
        dialog.binding.editAdd.setText(title)
        dialog.binding.sure.performClick()
    }
}
