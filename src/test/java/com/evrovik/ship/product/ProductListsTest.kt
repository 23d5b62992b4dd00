package com.evrovik.ship.product

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** J-S2: the product page's ideas of a suite (sorted, re-sorted) and tickets of a view. */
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

    private fun <T> waitFor(what: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun titles(root: View, listId: Int): List<String>? {
        val list = root.findViewById<RecyclerView>(listId) ?: return null
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString()
        }.takeIf { it.isNotEmpty() }
    }

    @Test
    fun ideasBySuiteSortAndTicketsByView() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        // The ship graph under the products tab, as the shell shows it; the product page opens by its deep link.
        val graph = host.navController.navInflater.inflate(R.navigation.nav_ship)
        val tab = host.navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = ProductsFragment::class.java.name }
        graph.addDestination(tab)
        graph.startDestination = tab.id
        host.navController.graph = graph
        host.navController.navigate(ProductFragment.deepLink("MOB", "5f1000000000000000000001"))
        val page = waitFor { host.childFragmentManager.primaryNavigationFragment as? ProductFragment }

        // The first component is ideas: its only suite, newest identifier first.
        assertEquals(listOf("Export to PDF", "Dark theme", "Offline mode"),
            waitFor { page.view?.let { titles(it, R.id.recyclerView)?.takeIf { t -> t.size == 3 } } })

        // Ascending by identifier, as the sort dialog would ask.
        val ideas = ViewModelProvider(page).get("IdeasFragment_5f1300000000000000000001", IdeasViewModel::class.java)
        ideas.requestByNewLocation(ideas.location.value!!.copy(sortType = 1))
        assertEquals(listOf("Offline mode", "Dark theme", "Export to PDF"),
            waitFor { titles(page.requireView(), R.id.recyclerView)?.takeIf { it.first() == "Offline mode" } })

        // The tickets chip shows the tickets of the addon's view.
        page.requireView().findViewById<ChipGroup>(R.id.chip_group).children
            .first { (it as Chip).text == "Tickets" }.performClick()
        assertEquals(listOf("Slow sync", "Crash on login"),
            waitFor { titles(page.requireView(), R.id.recyclerView)?.takeIf { it.first() == "Slow sync" } })
    }
}
