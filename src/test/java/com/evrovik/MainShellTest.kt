package com.evrovik

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.model.database.appRoom
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    private var shell: MainShell? = null

    @After
    fun tearDown() {
        shell?.close()
    }

    private fun start(seeded: StandInServer.() -> Unit = {}) = MainShell(seeded = seeded).also { shell = it }

    /** Taps "more", its edit, then the rows of [tabs] in the tab settings, and "sure". */
    private fun MainShell.pin(bar: BottomNavigationView, vararg tabs: Int) {
        bar.findViewById<View>(R.id.more).performClick()
        waitFor { main.requireView().findViewById<View>(R.id.dropMenu).takeIf { it.isShown } }
        find(main.requireView(), activity.getString(R.string.tab_setting_edit))!!.performClick()
        val settings = waitFor { main.childFragmentManager.fragments.filterIsInstance<TabSettingFragment>().singleOrNull()?.view }
        tabs.forEach { tab ->
            waitFor {
                settings.findViewById<RecyclerView>(R.id.recycler_view).children.firstOrNull { (it as TextView).text == activity.getString(tab) }
            }.performClick()
        }
        settings.findViewById<View>(R.id.sure).performClick()
    }

    @Test
    fun theBarHoldsThePinnedTabs() = with(start()) {
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        fun ids(bar: BottomNavigationView) = (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId }
        // Alice's pinned tabs in Northwind, then "more" for the others.
        waitFor { ids(bar).takeIf { it.size == 5 } }
        assertEquals(listOf(R.id.tab_notification, R.id.tab_project, R.id.tab_wiki, R.id.tab_ship, R.id.more), ids(bar))
        // Every tab is named under its icon, not only the selected one.
        fun named(view: View): Boolean = view.isShown && (view as? TextView)?.text?.isNotBlank() ?: (view as? ViewGroup)?.children?.any { named(it) } ?: false
        assertEquals(ids(bar), ids(bar).filter { named(bar.findViewById(it)) })

        // "More" shows the drop menu; its edit opens the tab settings.
        // Unpinning the products tab and pinning the workbench puts the workbench last, in the bar and in the app config.
        pin(bar, R.string.tab_ship, R.string.tab_workbench)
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

    @Test
    fun theNotificationBadgeShowsTheUnreadCountWhateverTheBarsOrder() = with(start {
        // Alice's bar starts with the projects tab.
        val pinned = member(StandInServer.Session("5f0a00000000000000000001", "5f0b00000000000000000001", ""))
            .getAsJsonObject("app_config").getAsJsonObject("tabs").getAsJsonArray("pinned")
        pinned.remove(0)
        pinned.add("notification")
    }) {
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        fun badge() = bar.getBadge(R.id.tab_notification)?.takeIf { it.isVisible && it.number == 3 }
        // Alice's three unread notifications, on her team's bar.
        waitFor { bar.takeIf { it.menu.findItem(R.id.tab_dashboard) == null }?.let { badge() } }
        // The bar rebuilt with the workbench in place of the products keeps the count.
        pin(bar, R.string.tab_ship, R.string.tab_workbench)
        waitFor { bar.menu.findItem(R.id.tab_dashboard) }
        waitFor { badge() }
        Unit
    }

    @Test
    fun anotherAccountReadsItsOwnTabCache() = with(start()) {
        // Alice's shell reads the tabs from her own cache file.
        assertEquals("app_${record.teamId}_${record.userId}", runBlocking { appRoom.await().openHelper.databaseName })
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        // Bob signs in on the same device: his tabs come from his file, not Alice's.
        val bob = record.copy(userId = "5f0a00000000000000000002")
        runBlocking(Dispatchers.IO) { setCurrentAuthRecord(bob) }
        awaitCachedRecord(bob)
        assertEquals("app_${bob.teamId}_${bob.userId}", runBlocking { appRoom.await().openHelper.databaseName })
    }
}
