package com.evrovik

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    private val shell = MainShell()

    @After
    fun tearDown() = shell.close()

    @Test
    fun theBarHoldsThePinnedTabs() = with(shell) {
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        fun ids(bar: BottomNavigationView) = (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId }
        // Alice's pinned tabs in Northwind, then "more" for the others.
        waitFor { ids(bar).takeIf { it.size == 5 } }
        assertEquals(listOf(R.id.tab_notification, R.id.tab_project, R.id.tab_wiki, R.id.tab_ship, R.id.more), ids(bar))

        // "More" shows the drop menu; its edit opens the tab settings.
        bar.findViewById<View>(R.id.more).performClick()
        waitFor { main.requireView().findViewById<View>(R.id.dropMenu).takeIf { it.isShown } }
        find(main.requireView(), activity.getString(R.string.tab_setting_edit))!!.performClick()
        val settings = waitFor { main.childFragmentManager.fragments.filterIsInstance<TabSettingFragment>().singleOrNull()?.view }
        fun row(tab: Int) = waitFor {
            settings.findViewById<RecyclerView>(R.id.recycler_view).children.firstOrNull { (it as TextView).text == activity.getString(tab) }
        }
        // Unpinning the products tab and pinning the workbench puts the workbench last, in the bar and in the app config.
        row(R.string.tab_ship).performClick()
        row(R.string.tab_workbench).performClick()
        settings.findViewById<View>(R.id.sure).performClick()
        val order = listOf(R.id.tab_notification, R.id.tab_project, R.id.tab_wiki, R.id.tab_dashboard, R.id.more)
        waitFor { ids(bar).takeIf { it == order } }
        val session = StandInServer.Session(record.userId, record.teamId, "")
        val pinned = waitFor { server.member(session).getAsJsonObject("app_config")?.getAsJsonObject("tabs")?.getAsJsonArray("pinned") }
        assertEquals(listOf("notification", "project", "wiki", "dashboard"), pinned.map { it.asString })

        // The next start keeps that order.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = waitFor {
            ((again.supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.childFragmentManager
                ?.primaryNavigationFragment as? MainFragment)?.view?.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        }
        assertEquals(order, waitFor { ids(next).takeIf { it == order } })
    }
}
