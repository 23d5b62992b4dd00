package com.evrovik.ship.product

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.R
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.widgets.SortBottomDialog
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** J-S2: the product page's idea list shows the product's ideas (sorted through the sort sheet), its Tickets tab the tickets of the view chosen. */
@RunWith(RobolectricTestRunner::class)
class ProductListsTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next class opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    private fun <T> waitFor(seen: () -> Any? = { null }, what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out; seen: ${seen()}")
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun theIdeasListAndTheTicketsTabListTheProductsItems() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.nav_ship)
        val start = host.navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = ProductsFragment::class.java.name }
        graph.addDestination(start)
        graph.startDestination = start.id
        host.navController.graph = graph

        host.navController.navigate(ProductFragment.deepLink("MOB", "5f1000000000000000000001"))
        val ideas = waitFor { host.childFragmentManager.all().filterIsInstance<IdeasFragment>().firstOrNull()?.view }
        val titles = listOf("Offline mode", "Dark theme", "Export to PDF")
        // Newest identifier first, as the list opens.
        waitFor({ texts(ideas) }) { texts(ideas).filter { it in titles }.takeIf { it == listOf("Export to PDF", "Dark theme", "Offline mode") } }
        // The product's permissions (index 14, CREATE_IDEA) offer the create button.
        assertTrue(ideas.findViewById<View>(R.id.floating_action_button).isVisible)

        // Sorted by title, ascending, through the sort sheet.
        ideas.findViewById<View>(R.id.sort).performClick()
        val sheet = waitFor { activity.supportFragmentManager.all().filterIsInstance<SortBottomDialog>().firstOrNull()?.view }
        (waitFor { withText(sheet, "Title") }.parent as View).performClick()
        sheet.findViewById<View>(R.id.asc).performClick()
        sheet.findViewById<View>(R.id.sure).performClick()
        waitFor({ texts(ideas) }) { texts(ideas).filter { it in titles }.takeIf { it == listOf("Dark theme", "Export to PDF", "Offline mode") } }

        val page = host.childFragmentManager.all().filterIsInstance<ProductFragment>().single()
        waitFor { page.requireView().findViewById<ChipGroup>(R.id.chip_group).children.map { it as Chip }
            .firstOrNull { it.text.startsWith("Tickets") } }.performClick()
        val tickets = waitFor { host.childFragmentManager.all().filterIsInstance<TicketsFragment>().firstOrNull()?.view }
        // A ticket's title follows its type icon and a space.
        waitFor({ texts(tickets) }) { texts(tickets).takeIf { t -> listOf("Crash on login", "Slow sync").all { n -> t.any { it.endsWith(n) } } } }
        assertTrue(tickets.findViewById<View>(R.id.floating_action_button).isVisible)

        // Another view of the drop menu lists the tickets its conditions keep (state Open).
        val component = host.childFragmentManager.all().filterIsInstance<TicketsComponentFragment>().single()
        waitFor { withText(component.binding.dropMenuContentLayout, "Open tickets") }.let { (it.parent as View).performClick() }
        val open = waitFor { component.childFragmentManager.fragments.firstOrNull { it.tag == "5f1200000000000000000003" }?.view }
        waitFor({ texts(open) }) { texts(open).takeIf { t -> t.any { it.endsWith("Crash on login") } && t.none { it.endsWith("Slow sync") } } }
    }
}
