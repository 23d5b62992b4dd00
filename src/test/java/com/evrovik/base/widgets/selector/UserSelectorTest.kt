/*
 * Drives the user selector end to end: after signing in against a server started from a seed file
 * and loading the team data, it puts a plain fragment under a NavHostFragment, opens the selector
 * from it, and reads each tab's list. The rows helper polls the main looper until a page's
 * RecyclerView shows enough rows, and findList walks the page's view tree to reach that list.
 * Clicking one member row and then the confirm button must hand exactly that user's uid to the
 * callback passed to selectUsers.
 */
package com.evrovik.base.widgets.selector

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.auth.signInAt
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.data.MiniUser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class UserSelectorTest {

    /**
     * Exists only so selectUsers has a fragment, attached under the NavHostFragment, to be called
     * on; its view is a bare FrameLayout.
     */
    class HostFragment : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View =
            FrameLayout(requireContext())
    }

    /**
     * A new server for each test instance; stopServer shuts it down after every test, whether the
     * test passed or failed.
     */
    private val server = StandInServer()

    @After
    fun stopServer() = server.shutdown()

    /**
     * Reads the text of the TextView with that id under this view; the call fails with an
     * exception when no such view exists.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Idles the main looper until the shown list of the page holds [expected] rows with a [textId] view. */
    private fun rows(page: () -> Fragment?, expected: Int, textId: Int): RecyclerView {
        // At most 9000 rounds with a 10 ms sleep each, so it gives up after at least 90 seconds.
        // page is called again on every round because the fragment and its view may appear only
        // later.
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            val list = page()?.view?.let { findList(it) }
            // childCount is checked first, so getChildAt never returns null for indices below
            // expected. Each of those children must also hold a textId view, so attached rows
            // without that view do not count.
            if (list != null && list.childCount >= expected &&
                (0 until expected).all { list.getChildAt(it).findViewById<View>(textId) != null }) return list
            Thread.sleep(10)
        }
        throw AssertionError("rows did not show")
    }

    /**
     * Depth first: returns the view itself if it is a RecyclerView, otherwise the first
     * RecyclerView found among its children in order, and null when there is none.
     */
    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) } }

    @Test
    fun listsMembersDepartmentsAndGroupsFromTheServerAndReturnsThePickedUsers() {
        startAuthFramework()
        // server.start loads the seed file, and its result is passed to signInAt together with the
        // account name and password.
        signInAt(server.start("stubs/server/seed.json"), "alice", "alice-pass")
        // As the shell's start does: the team's users land in the local table.
        runBlocking { TeamDataRepository.getTeamData() }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Both fragment adds below use this id as their container.
        activity.setContentView(FrameLayout(activity).apply { id = CONTENT })
        val navHost = NavHostFragment()
        // commitNow runs the add at once, so navHost has its child fragment manager before host is
        // added to it.
        activity.supportFragmentManager.beginTransaction().add(CONTENT, navHost).commitNow()
        val host = HostFragment()
        navHost.childFragmentManager.beginTransaction().add(CONTENT, host).commitNow()

        var picked: List<MiniUser>? = null
        // The callback stores whatever list it receives, so picked stays null until the selector
        // returns a result.
        host.selectUsers(AllUserSelectorAdapter(globalAuthScope)) { picked = it }
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless exactly one selector fragment was opened in the nav host's child
        // manager.
        val selector = navHost.childFragmentManager.fragments.filterIsInstance<UserSelectorFragment>().single()
        // Returns a lambda rather than a fragment, so rows queries the selector's child fragments
        // again on every poll until a page of that class exists.
        fun page(type: Class<*>) = { selector.childFragmentManager.fragments.firstOrNull { type.isInstance(it) } }

        // Members: the signed-in user first, then the rest of the team.
        val members = rows(page(UserSelectorMembersFragment::class.java), 3, R.id.name)
        assertEquals(listOf("Alice Wang", "Bob Li", "Carol Guest"), (0 until members.childCount).map { members.getChildAt(it).text(R.id.name) })
        // Clicking the second row (Bob Li) is the only selection the test makes, which is why the
        // final check expects only BOB.
        members.getChildAt(1).findViewById<View>(R.id.content).performClick()

        // Departments: the team root opened on its departments.
        selector.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // Polls until two rows with a team_name view are shown. The counts in parentheses come
        // from the seed data.
        val departments = rows(page(UserSelectorDepartmentsFragment::class.java), 2, R.id.team_name)
        assertEquals(listOf("Northwind(3)", "Design(1)"), (0 until departments.childCount).map { departments.getChildAt(it).text(R.id.team_name) })

        // User groups.
        selector.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        val groups = rows(page(UserSelectorGroupsFragment::class.java), 1, R.id.group_name)
        assertEquals("Testers(1)", groups.getChildAt(0).text(R.id.group_name))

        // Confirms the selection; the idle that follows lets the result reach the callback before
        // picked is read.
        selector.requireView().findViewById<View>(R.id.sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(BOB), picked?.map { it.uid })
    }

    private companion object {
        const val CONTENT = 0x7f0f0011
        /**
         * The uid the confirm must return. It has to match the member row clicked in the first
         * tab.
         */
        const val BOB = "5f0a00000000000000000002"
    }
}
