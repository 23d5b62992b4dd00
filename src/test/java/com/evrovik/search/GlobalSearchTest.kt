/*
 * Starts the full MainActivity after signing in at the StandInServer, walks from its
 * NavHostFragment to the MainFragment and its bottom bar, and opens the global search from the
 * projects tab's toolbar. Keywords are typed into the search bar and submitted with the IME search
 * action. The test then checks, in turn, the agile tab's list and view model, the search history,
 * and the wiki tab's page results.
 */
package com.evrovik.search

import android.os.Looper
import java.time.Duration
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.MainActivity
import com.evrovik.MainFragment
import com.evrovik.R
import com.evrovik.agile.AgileSearchFragment
import com.evrovik.agile.SearchResultItemDefinition
import com.evrovik.agile.project.ProjectItemView
import com.elnonia.ui.recyclerview.data
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.widgets.SearchBar
import com.evrovik.wiki.PageSearchResultItemDefinition
import com.evrovik.wiki.WikiSearchFragment
import com.evrovik.workload.model.signInAtStandIn
import com.evrovik.workload.model.awaitValue
import com.evrovik.agile.model.AgileRepository
import kotlinx.coroutines.runBlocking
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class GlobalSearchTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * idleFor advances the looper's clock 10 ms each round, so tasks posted with a delay also run.
     * After 9000 misses it throws.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theGlobalSearchFindsProjectsWorkItemsAndPages() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each level of the navigation is polled for until it is present, from the activity's host
        // down to the bottom bar.
        val host = waitFor { activity.supportFragmentManager.primaryNavigationFragment as? NavHostFragment }
        val main = waitFor { host.childFragmentManager.primaryNavigationFragment as? MainFragment }
        val bar = waitFor { main.view?.findViewById<BottomNavigationView>(R.id.bottom_navigation_view) }

        // The projects tab's search menu opens the global search by its deep link.
        waitFor { bar.menu.findItem(R.id.tab_project) }
        // The projects tab is selected by id once its menu item exists. The search item is then
        // awaited in the toolbar before being triggered.
        bar.selectedItemId = R.id.tab_project
        val toolbar = main.requireView().findViewById<Toolbar>(R.id.toolbar)
        waitFor { toolbar.menu.findItem(R.id.search) }
        toolbar.menu.performIdentifierAction(R.id.search, 0)
        // The search fragment is reached through the same host, as its primary navigation
        // fragment.
        val search = waitFor { host.childFragmentManager.primaryNavigationFragment as? GlobalSearchFragment }

        // A keyword searched from the keyboard fills the work item tab: the project, then its work items.
        val editText = waitFor { search.view?.findViewById<SearchBar>(R.id.search_bar) }.binding.searchEditText
        // The agile tab matches projects among the stored ones, so they are stored first.
        awaitValue(runBlocking { AgileRepository.fetchProjects() }) { it.size == 2 }
        // "window" gives one agile result, and it becomes the older entry of the history checked
        // below.
        editText.setText("window")
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // data is the list of items bound to the RecyclerView; the wait ends when it holds exactly
        // one.
        waitFor { search.childFragmentManager.fragments.filterIsInstance<AgileSearchFragment>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.data?.takeIf { it.size == 1 } }
        editText.setText("apo")
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val pager = search.requireView().findViewById<ViewPager2>(R.id.view_pager)
        val agile = waitFor {
            search.childFragmentManager.fragments.filterIsInstance<AgileSearchFragment>().firstOrNull()?.takeIf { it.view != null }
        }
        // The agile tab is the pager's first page.
        assertEquals(0, pager.currentItem)
        val list = agile.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Five items for "apo": the Apollo project row plus four work item results, as the two
        // counts below split them.
        waitFor { list.data.takeIf { it.size == 5 } }
        assertEquals(listOf("Apollo"), agile.viewModel.results.value!!.projects.map { it.name })
        assertEquals(1, list.data.count { it is ProjectItemView })
        assertEquals(4, list.data.count { it is SearchResultItemDefinition })

        // The keyword is kept in the history, latest first without repeats.
        editText.setText("APO")
        // "APO" differs from "apo" only in case. The history afterwards holds "APO" and "window"
        // but no "apo", so a repeat is matched regardless of case and the newest spelling is kept
        // first.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("APO", "window"), waitFor { search.viewModel.histories.value?.takeIf { it.firstOrNull() == "APO" } })

        // The page tab lists the pages whose name holds the keyword.
        editText.setText("onboard")
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The keyword is submitted while the agile tab shows; only then does the pager move to the
        // page tab at index 1.
        pager.currentItem = 1
        val wiki = waitFor { search.childFragmentManager.fragments.filterIsInstance<WikiSearchFragment>().firstOrNull()?.takeIf { it.view != null } }
        val pages = wiki.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { pages.data.filterIsInstance<PageSearchResultItemDefinition>().singleOrNull() }
        // Each page result is a pair whose first part holds the page's name.
        assertEquals(listOf("Onboarding"), wiki.viewModel.results.value!!.pageResults.map { it.first.getString("name") })
    }
}
