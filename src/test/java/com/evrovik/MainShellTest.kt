package com.evrovik

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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
        // Alice's pinned tabs in Northwind, then "more" for the others.
        val ids = waitFor {
            (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId }.takeIf { it.size == 5 }
        }
        assertEquals(listOf(R.id.tab_notification, R.id.tab_project, R.id.tab_wiki, R.id.tab_ship, R.id.more), ids)

        // The drop menu's edit opens the tab settings; unpinning the products tab takes it from the bar and to the app config.
        val ship = bar.menu.findItem(R.id.tab_ship).title.toString()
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
