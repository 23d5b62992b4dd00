package com.evrovik

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.signInAtStandIn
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
class MainShellTest {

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

    @Test
    fun theBarHoldsThePinnedTabs() {
        startAuthFramework()
        val record = signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val main = waitFor {
            (activity.supportFragmentManager.primaryNavigationFragment as? NavHostFragment)
                ?.childFragmentManager?.primaryNavigationFragment as? MainFragment
        }
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // Alice's pinned tabs in Northwind, then "more" for the others.
        val ids = waitFor {
            (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId }.takeIf { it.size == 5 }
        }
        assertEquals(listOf(R.id.tab_notification, R.id.tab_project, R.id.tab_wiki, R.id.tab_ship, R.id.more), ids)

        // The drop menu's edit opens the tab settings; unpinning the products tab takes it from the bar and to the app config.
        val ship = bar.menu.findItem(R.id.tab_ship).title.toString()
        fun find(view: View, text: String): View? = if (view is TextView && view.text == text) view
            else (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it, text) }
        find(main.requireView(), activity.getString(R.string.tab_setting_edit))!!.performClick()
        val settings = waitFor { main.childFragmentManager.fragments.filterIsInstance<TabSettingFragment>().singleOrNull()?.view }
        waitFor { settings.findViewById<RecyclerView>(R.id.recycler_view).children.firstOrNull { (it as TextView).text == ship } }
            .performClick()
        settings.findViewById<View>(R.id.sure).performClick()
        waitFor { (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId }.takeIf { it == listOf(R.id.tab_notification, R.id.tab_project, R.id.tab_wiki, R.id.more) } }
        val session = StandInServer.Session(record.userId, record.teamId, "")
        val pinned = waitFor { server.member(session).getAsJsonObject("app_config")?.getAsJsonObject("tabs")?.getAsJsonArray("pinned") }
        assertEquals(listOf("notification", "project", "wiki"), pinned.map { it.asString })
    }
}
