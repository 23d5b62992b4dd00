/*
 * Robolectric tests of the products tab, on a NavHostFragment that setUp places in a bare
 * AppCompatActivity. setUp starts the auth framework, signs in at the server seeded from
 * seed.json, and then sets nav_ship as the graph with an added ProductsFragment destination as its
 * start. Each test reads the shown fragment's views through waitFor, which polls the main looper.
 * tearDown deletes the auth record, waits for the cache to clear and shuts the server down. The
 * first test checks the product rows and the star toggle; the second opens a product's page and
 * checks its title and tabs.
 */
package com.evrovik.ship.product

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ProductsTabTest {

    /**
     * The server is started in setUp and shut down in tearDown, once for each test instance.
     */
    private val server = StandInServer()
    private lateinit var host: NavHostFragment

    @Before
    fun setUp() {
        // The auth framework starts before the sign-in, which gets the address that server.start
        // returns.
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host = NavHostFragment()
        // commitNow attaches the host at once, so host.navController can be used on the next
        // lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        // The ship graph with the products tab as its start, as the shell's ship tab shows it.
        val navController = host.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_ship)
        // ProductsFragment has a destination built at runtime here, with a generated id.
        val tab = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = ProductsFragment::class.java.name }
        graph.addDestination(tab)
        graph.startDestination = tab.id
        // The graph is assigned only after its start destination is set, because assigning a graph
        // navigates to its start.
        navController.graph = graph
    }

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next test opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    /**
     * Each round idles the main looper, checks the condition and then sleeps 10 ms. After 9000
     * null results, which is at least 90 seconds of sleep, it throws. The first non-null result is
     * returned.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * The fragment the NavController shows is the host's primary navigation fragment.
     */
    private fun shown() = host.childFragmentManager.primaryNavigationFragment

    /**
     * Only the rows attached to the RecyclerView are read, and mapNotNull drops any row that has
     * no nameTextView.
     */
    private fun rowNames(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.nameTextView)?.text?.toString()
    }

    @Test
    fun listsThePlannedProductsFromTheServer() {
        val list = waitFor { (shown() as? ProductsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // The plan's products; the unplanned one stays out.
        assertEquals(listOf("Mobile", "Portal"), waitFor { rowNames(list).takeIf { it.size == 2 } }.sorted())

        // The star follows Portal at the server, and the refreshed row shows it filled.
        fun star(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.nameTextView)?.text == name }
            .findViewById<ImageView>(R.id.favoriteImageView)
        // Before the click, Portal's star is built from the stroke icon.
        assertEquals(R.drawable.icon_star_stroke, shadowOf(star("Portal").drawable).createdFromResId)
        star("Portal").performClick()
        // star() looks up the row again on each poll, because refreshed rows may be rebound to
        // other views.
        waitFor { (shadowOf(star("Portal").drawable).createdFromResId == R.drawable.icon_star_fill).takeIf { it } }
    }

    @Test
    fun aProductRowOpensItsPageWithTheComponentTabs() {
        val list = waitFor { (shown() as? ProductsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // Clicking the row found by its name text opens the product's page.
        waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.nameTextView)?.text == "Mobile" } }
            .performClick()
        val page = waitFor { shown() as? ProductFragment }
        // The product's name in the toolbar; ideas (with their suite once loaded) and tickets as tabs, the customers addon left out.
        assertEquals("Mobile", waitFor { page.view?.findViewById<TextView>(R.id.toolbar_title)?.text?.toString()?.takeIf { it.isNotEmpty() } })
        val chips = page.requireView().findViewById<ChipGroup>(R.id.chip_group)
        // substringBefore(" |") keeps the text before any suffix, so "Ideas | Suite A" compares as
        // "Ideas". takeIf waits until at least one chip exists.
        assertEquals(listOf("Ideas", "Tickets"), waitFor {
            chips.children.map { (it as Chip).text.toString().substringBefore(" |") }.toList().takeIf { it.isNotEmpty() }
        })
    }
}
