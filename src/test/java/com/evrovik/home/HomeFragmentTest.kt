/*
 * Checks the workbench's home screen against a StandInServer seed. One test hosts HomeFragment
 * alone in a NavHostFragment whose app graph puts it at the main destination; the others reach it
 * through a MainShell by way of the bottom bar's "More" item and the drop menu. Every step polls
 * with waitFor, which idles the main looper between tries, and reads the screen by flattening the
 * view tree into the texts of its TextViews. The shell is created lazily, only by the tests that
 * touch it, and is closed after a test only if it was made.
 */
package com.evrovik.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.start.StartDriver
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import standin.agileSeedWorkItem
import java.util.TimeZone

/**
 * The tall screen applies to every test except the one that sets its own qualifiers. Because a
 * RecyclerView creates views only for rows that fit, a tall screen lets the view-tree searches
 * reach more rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class HomeFragmentTest {

    private val server = StandInServer()

    // The main shell, for the tests that go through it
    private val shell = lazy { MainShell() }

    @After
    fun tearDown() {
        server.shutdown()
        if (shell.isInitialized()) shell.value.close()
    }

    /** The workbench's home as a user reaches it from the shell: "More", then "Workbench" in the drop menu. */
    private fun MainShell.home(): View {
        // The "More" item is pressed only once the bar no longer has tab_dashboard, that is after
        // it has been rebuilt with the team's tabs.
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // The team's tabs leave the workbench in the drop menu.
        waitFor { bar.takeIf { it.menu.findItem(R.id.tab_dashboard) == null }?.findViewById<View>(R.id.more) }.performClick()
        // The drop menu entry is found by its label, the tab_workbench string, and not by an id.
        waitFor { find(main.requireView().findViewById(R.id.dropMenu), activity.getString(R.string.tab_workbench)) }.performClick()
        // Returns the HomeFragment's root view once that fragment is among all() and has created
        // its view.
        return waitFor { all().filterIsInstance<HomeFragment>().firstOrNull()?.view }
    }

    /**
     * Returns the first non-null value of what, idling the main looper before each try and
     * sleeping 10 ms after a miss. After 9000 misses it throws. Callers turn a condition into a
     * value with takeIf, which gives null while the condition is false.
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
     * Depth-first list of a view and every descendant, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.children?.flatMap { views(it) }?.toList() ?: emptyList())

    /**
     * Texts of every TextView in that order. Checks that use endsWith accept any leading text in a
     * label.
     */
    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun homeShowsBrowsedPilotsAndTodosAndAPivotOpensItsWorkItem() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // A bare AppCompatActivity whose content is a frame with id CONTENT hosts the
        // NavHostFragment. commitNow attaches it before its navController is read.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = CONTENT })
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(CONTENT, navHost).commitNow()
        // The home stands where the main shell stands in the app graph, so its rows' links apply.
        val nav = navHost.navController
        // The mainFragment node is given HomeFragment's class before nav.graph is assigned, so the
        // fragment created for that destination is a HomeFragment.
        val graph = nav.navInflater.inflate(R.navigation.nav_app)
        (graph.findNode(R.id.mainFragment) as FragmentNavigator.Destination).setClassName(HomeFragment::class.java.name)
        nav.graph = graph

        // Alice's browsed projects, her browsed work items and her 32 assigned work items.
        val home = waitFor { navHost.childFragmentManager.fragments.firstOrNull { it is HomeFragment }?.view }
        // The texts must contain both project names, some text holding the browsed work item's
        // title, and a works row ending with the count 32.
        waitFor {
            texts(home).takeIf { t ->
                t.containsAll(listOf("Apollo", "Zeus")) && t.any { "Launch checklist" in it } && t.any { it.endsWith("Works・32") }
            }
        }

        // A browsed work item opens its detail by its deep link.
        val row = views(home).first { it.transitionName == "5f0e00000000000000000001" }
        // The row is found by its transitionName, which equals the work item id. Any destination
        // other than mainFragment counts as opened.
        row.performClick()
        waitFor { nav.currentDestination?.takeIf { it.id != R.id.mainFragment } }
    }

    @Test
    fun theCalendarListsTodaysWorksByName() = with(shell.value) {
        // Two of Alice's work items are due today.
        listOf("5f0e00000000000000000002", "5f0e00000000000000000003").forEach {
            // Both seed work items get a due field set to now in epoch seconds, with with_time 0,
            // before home() makes the screen load them.
            server.agileSeedWorkItem(it)!!.add("due", JsonObject().apply {
                addProperty("date", System.currentTimeMillis() / 1000)
                addProperty("with_time", 0)
            })
        }
        val home = home()
        waitFor { texts(home).takeIf { t -> t.any { it.endsWith("Write the runbook") } && t.any { it.endsWith("Check the alarms") } } }
        // with() would otherwise make the test return the block's last value, and JUnit runs only
        // methods that return Unit (void).
        Unit
    }

    @Test
    fun aDayPickedWestOfUtcIsThatDay() = with(shell.value) {
        val home = home()
        // Finds the TextView showing the work_calendar string and takes the second child of its
        // parent as the date label. It is a lambda so that each call looks the views up afresh.
        val label = { waitFor { find(home, activity.getString(R.string.work_calendar))?.let { (it.parent as ViewGroup).getChildAt(1) as TextView } } }
        val zone = TimeZone.getDefault()
        try {
            // New York is west of UTC. The default zone is restored in finally so that later tests
            // see the original zone.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
            val date = all().filterIsInstance<HomeFragment>().first().viewModel.propertyDate
            // Kept so that a new value from the picker can be told apart by identity.
            val before = date.value
            // The picker opens on today; she confirms it.
            label().performClick()
            val picker = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().firstOrNull()?.view }
            picker.findViewById<View>(R.id.confirm_button).performClick()
            val today = timeSeconds2MD(System.currentTimeMillis() / 1000)
            // The picked date is in milliseconds, hence the division by 1000. It must format the
            // same as now. The picker's UTC midnight read in this zone falls at 19:00 or 20:00 of
            // the previous day, which would give yesterday.
            assertEquals(today, timeSeconds2MD(waitFor { date.value.takeIf { it !== before } }.date / 1000))
            // The label's first word must show today as well.
            waitFor { label().text.toString().substringBefore(" ").takeIf { it == today } }
        } finally {
            TimeZone.setDefault(zone)
        }
        Unit
    }

    @Test
    fun theWorksRowOpensTheWorksToDo() = with(shell.value) {
        val home = home()
        // Clicking the works row must make a HomeScaffoldFragment the top fragment, showing a work
        // item title and its key.
        waitFor { views(home).firstOrNull { it is TextView && it.text.endsWith("Works・32") } }.performClick()
        val scaffold = waitFor { top as? HomeScaffoldFragment }
        waitFor { scaffold.view?.let { texts(it) }?.takeIf { t -> t.any { it.endsWith("Story 005") } && "ZEU-5" in t } }
        Unit
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHomeOpenedAgainShowsRecentlyUsedAndItsWorksRowOpensTheWorksToDo() = with(shell.value) {
        // Alice has opened no project yet: her home has no "Recently used".
        val browsed = server.seedArray("home_browsed")
        // The project entries are taken out of the server's home_browsed array before the first
        // visit and put back after leaving. As a result only the second visit can show them under
        // recentlyUsed.
        val projects = browsed.filter { it.asJsonObject.get("type").asString == "project" }
        projects.forEach { browsed.remove(it) }
        val recentlyUsed = activity.getString(R.string.home_group_title_recent_used)
        val first = home()
        waitFor { texts(first).takeIf { t -> t.any { it.endsWith("Works・32") } && recentlyUsed !in t } }
        // She opens two projects and comes back to the workbench from wiki's tab.
        main.requireView().findViewById<View>(R.id.tab_wiki).performClick()
        // Waits until no HomeFragment is left, so that the next home() reaches a new fragment
        // rather than the old one.
        waitFor { all().none { it is HomeFragment }.takeIf { it } }
        projects.forEach { browsed.add(it) }
        val home = home()
        waitFor { texts(home).takeIf { recentlyUsed in it } }
        StartDriver().snap(activity, "home-opened-again")
        views(home).first { it is TextView && it.text.endsWith("Works・32") }.performClick()
        waitFor { top as? HomeScaffoldFragment }
        Unit
    }

    @Test
    fun myWorksListsTheWorkItemsOfMine() = with(shell.value) {
        val home = home()
        // The "mine" entry is found by its tag, which is the home_scaffold_mines string.
        waitFor { home.findViewWithTag<View>(activity.getString(R.string.home_scaffold_mines)) }.performClick()
        val page = waitFor { all().filterIsInstance<MyBelongingFragment>().firstOrNull()?.view }
        waitFor { texts(page).takeIf { t -> t.any { it.endsWith("Story 005") } } }
        // Her idea and ticket under the Ideas and Tickets tabs.
        val tabs = waitFor { all().filterIsInstance<MyBelongingsFragment>().firstOrNull()?.view?.findViewById<TabLayout>(R.id.tabLayout) }
        // Tab 1 must show "Offline mode" and tab 2 "Crash on login". Each wait accepts any
        // MyBelongingFragment whose texts end with the title, not only the first fragment found.
        for ((tab, title) in listOf(1 to "Offline mode", 2 to "Crash on login")) {
            tabs.getTabAt(tab)!!.view.performClick()
            waitFor { all().filterIsInstance<MyBelongingFragment>().firstOrNull { f -> f.view?.let { v -> texts(v).any { it.endsWith(title) } } == true } }
        }
        Unit
    }

    private companion object {
        /**
         * Id given to the FrameLayout that hosts the NavHostFragment in the first test.
         */
        const val CONTENT = 0x7f0f0021
    }
}
