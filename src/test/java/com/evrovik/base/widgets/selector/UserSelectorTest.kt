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
import com.evrovik.base.auth.authRecord
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.model.data.MiniUser
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserSelectorTest {

    class HostFragment : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View =
            FrameLayout(requireContext())
    }

    private val server = MockWebServer()

    @After
    fun stopServer() = server.close()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Idles the main looper until the shown list of the page holds [expected] rows. */
    private fun rows(page: () -> Fragment?, expected: Int): RecyclerView {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val list = page()?.view?.let { findList(it) }
            if (list != null && list.childCount >= expected) return list
            Thread.sleep(10)
        }
        throw AssertionError("rows did not show")
    }

    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) } }

    @Test
    fun listsMembersDepartmentsAndGroupsFromTheServerAndReturnsThePickedUsers() {
        startAuthFramework()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = when (request.url.encodedPath) {
                    "/api/typhon/team" -> TEAM
                    "/api/typhon/org/departments/tree" -> DEPARTMENTS
                    "/api/access/user-groups" -> GROUPS
                    else -> return MockResponse.Builder().code(404).build()
                }
                return MockResponse.Builder().addHeader("Content-Type", "application/json")
                    .body("""{"code": 200, "data": $body}""").build()
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val record = authRecord(ALICE, "token", server.url("/").toString())
        runBlocking(Dispatchers.IO) { setCurrentAuthRecord(record) }
        awaitCachedRecord(record)
        // As the shell's start does: the team's users land in the local table.
        runBlocking { TeamDataRepository.getTeamData() }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = CONTENT })
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(CONTENT, navHost).commitNow()
        val host = HostFragment()
        navHost.childFragmentManager.beginTransaction().add(CONTENT, host).commitNow()

        var picked: List<MiniUser>? = null
        host.selectUsers(AllUserSelectorAdapter(globalAuthScope)) { picked = it }
        shadowOf(Looper.getMainLooper()).idle()
        val selector = navHost.childFragmentManager.fragments.filterIsInstance<UserSelectorFragment>().single()
        fun page(type: Class<*>) = { selector.childFragmentManager.fragments.firstOrNull { type.isInstance(it) } }

        // Members: the signed-in user first, then the rest of the team.
        val members = rows(page(UserSelectorMembersFragment::class.java), 2)
        assertEquals(listOf("Alice Wang", "Bob Li"), (0 until 2).map { members.getChildAt(it).text(R.id.name) })
        members.getChildAt(1).findViewById<View>(R.id.content).performClick()

        // Departments: the team root opened on its departments.
        selector.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val departments = rows(page(UserSelectorDepartmentsFragment::class.java), 2)
        assertEquals(listOf("Northwind(2)", "Design(1)"), (0 until 2).map { departments.getChildAt(it).text(R.id.team_name) })

        // User groups.
        selector.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        val groups = rows(page(UserSelectorGroupsFragment::class.java), 1)
        assertEquals("Testers(1)", groups.getChildAt(0).text(R.id.group_name))

        selector.requireView().findViewById<View>(R.id.sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(BOB), picked?.map { it.uid })
    }

    private companion object {
        const val CONTENT = 0x7f0f0011
        const val ALICE = "5f0a00000000000000000001"
        const val BOB = "5f0a00000000000000000002"
        val TEAM = """{"value": {"_id": "team1", "name": "Northwind",
            "members": [{"uid": "$ALICE", "name": "alice", "display_name": "Alice Wang", "avatar": "default.png"},
                        {"uid": "$BOB", "name": "bob", "display_name": "Bob Li", "avatar": "default.png"}]}}"""
        val DEPARTMENTS = """{"value": [{"id": "d1", "title": "Design", "type": 1, "addition": {"member_count": 1},
            "children": [{"id": "$BOB", "title": "Bob Li", "type": 2, "parent": "d1", "addition": {"avatar": "default.png"}}]}]}"""
        val GROUPS = """{"references": {"users": [{"uid": "$BOB", "name": "bob", "display_name": "Bob Li"}]},
            "value": [{"_id": "g1", "name": "Testers", "uids": ["$BOB"]}]}"""
    }
}
