/*
 * Hosts WikiFragment in a bare activity after signing in and checks its four tab titles. It stars
 * a space from the spaces tab and waits for SpacesViewModel to report it starred, then switches
 * the pager to each page tab and reads the titles shown. waitFor idles the main looper and polls
 * until the block gives a non-null value or 9000 tries pass.
 */
package com.evrovik.wiki

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.R
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WikiTabTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Collects the text of the view with the given id in each attached row, skipping rows without
     * one.
     */
    private fun RecyclerView.rowTexts(id: Int) = children.mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }.toList()

    @Test
    fun wikiTabShowsItsFourTabsTheSpacesWithStarsAndThePageLists() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = WikiFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        val tabs = tab.requireView().findViewById<TabLayout>(R.id.tab_layout)
        // Waits until the layout holds exactly four tabs before reading the titles of their custom
        // views.
        waitFor { tabs.tabCount.takeIf { it == 4 } }
        assertEquals(
            listOf("Spaces", "Shared", "Recent", "Favorites"),
            (0 until 4).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.title).text.toString() }
        )

        // Spaces: both seeded spaces; starring one goes to the server and comes back starred.
        fun spacesList() = tab.childFragmentManager.fragments.filterIsInstance<SpacesFragment>().singleOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for both space rows. The names are sorted before comparing, so row order does not
        // matter.
        val spaces = waitFor { spacesList()?.takeIf { it.rowTexts(R.id.name).size == 2 } }
        assertEquals(listOf("Handbook", "Release notes"), spaces.rowTexts(R.id.name).sorted())
        val handbook = spaces.children.first { it.findViewById<TextView>(R.id.name).text == "Handbook" }
        handbook.findViewById<ImageView>(R.id.favorite).performClick()
        // Reads SpacesViewModel from the activity's store and waits until its Handbook entry is
        // starred.
        val viewModel = ViewModelProvider(activity)[SpacesViewModel::class.java]
        waitFor { viewModel.spaces.value?.takeIf { list -> list.first { it.name == "Handbook" }.isFavorite } }

        // The shared, recent and favourite tabs list their pages.
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.view_pager)
        // Switches pages without animation, then waits for that tab's fragment to show at least
        // one title. Requiring a non-empty list skips the moment before its rows load.
        fun pageList(position: Int, fragment: Class<*>): List<String> {
            pager.setCurrentItem(position, false)
            return waitFor {
                // Any child fragment of the given class counts, so the first one found is read.
                tab.childFragmentManager.fragments.firstOrNull { fragment.isInstance(it) }
                    ?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.rowTexts(R.id.title)?.takeIf { it.isNotEmpty() }
            }
        }
        assertEquals(listOf("Onboarding"), pageList(1, SharedPagesFragment::class.java))
        assertEquals(listOf("First week", "Home"), pageList(2, RecentPagesFragment::class.java))
        assertEquals(listOf("Tools"), pageList(3, FavoritesFragment::class.java))
    }
}
