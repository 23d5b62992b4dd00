package com.evrovik.agile.ext

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.R
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** J-S4: the ticket's work item tab (loaded by name) lists the work items linked to it; linking and detaching land at the stand-in. */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class ShipWorkItemPagesTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    private fun <T> waitFor(what: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun linkedIds(ticketId: String) = server.seed.getAsJsonArray("tickets").map { it.asJsonObject }
        .first { it.get("_id").asString == ticketId }.getAsJsonArray("work_item_ids")?.map { it.asString }

    @Test
    fun workItemTabListsLinkedWorkItems() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        // The app's graph under a plain start screen.
        val graph = host.navController.navInflater.inflate(R.navigation.nav_app)
        val start = host.navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = Fragment::class.java.name }
        graph.addDestination(start)
        graph.startDestination = start.id
        host.navController.graph = graph

        val ticketId = "5f1700000000000000000002"
        host.navController.navigate(TicketDetailFragment.deepLink(ticketId))
        val ticket = waitFor { host.childFragmentManager.primaryNavigationFragment as? TicketDetailFragment }
        // The third tab: property, ideas, work items, customer comments.
        waitFor { views(ticket.requireView()).filterIsInstance<ViewPager2>().firstOrNull()?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }
            .currentItem = 2
        val page = waitFor { ticket.childFragmentManager.fragments.firstOrNull { it is ShipWorkItemPagesFragment && it.view != null } as ShipWorkItemPagesFragment? }
        fun shown() = views(page.requireView()).filterIsInstance<TextView>().map { it.text.toString() }
        // The ticket's seeded work item.
        waitFor { shown().takeIf { "1 work items" in it && it.any { text -> "Launch checklist" in text } } }

        // What the work item picker hands back: the chosen ids are linked, and the list reloads.
        page.viewModel.submitWorkItemRelation(listOf("5f0e00000000000000000101"))
        waitFor { shown().takeIf { "2 work items" in it && it.any { text -> "Rocket fuel check" in text } } }
        assertEquals(true, linkedIds(ticketId)?.contains("5f0e00000000000000000101"))

        // Detaching (the row's menu, once confirmed) removes the link again.
        page.viewModel.detachWorkItemToTicket("5f0e00000000000000000101")
        waitFor { shown().takeIf { "1 work items" in it } }
        assertEquals(false, linkedIds(ticketId)?.contains("5f0e00000000000000000101"))
    }
}
