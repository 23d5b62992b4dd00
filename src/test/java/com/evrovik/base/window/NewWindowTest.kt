/*
 * Checks newWindow on a fragment inside a nav host: the current screen must be popped back to the
 * start destination, and exactly one WindowActivity must be launched with the adjacent-window
 * flags. A two-destination graph is built in code and the detail screen is navigated to. Activity
 * starts recorded during setup are drained first, so only the new window's intent is examined.
 * That intent is then used to build a WindowActivity, which must keep the deep link as its data
 * and contain a nav host view.
 */
package com.evrovik.base.window

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.elnonia.common.Elnonia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewWindowTest {

    /**
     * Both destinations return a bare View, so the graph's screens need no layouts.
     */
    class ListScreen : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = View(requireContext())
    }

    class DetailScreen : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = View(requireContext())
    }

    @Test
    fun newWindowPopsTheScreenThenOpensTheDeepLinkInAnAdjacentWindow() {
        Elnonia.install(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host at once, so its navController can be read on the next line.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        // A graph with id 100 and start destination 1: ListScreen has id 1 and DetailScreen id 2,
        // and assigning the graph shows ListScreen.
        nav.graph = nav.createGraph(id = 100, startDestination = 1) {
            fragment<ListScreen>(1)
            fragment<DetailScreen>(2)
        }
        nav.navigate(2)
        host.childFragmentManager.executePendingTransactions()
        // After the navigation to 2 and the pending transactions are run, DetailScreen must be the
        // primary navigation fragment; the cast fails otherwise.
        val detail = host.childFragmentManager.primaryNavigationFragment as DetailScreen
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each read removes one recorded start, so the loop empties the queue and setup leftovers
        // cannot be taken for the window's start.
        while (app.nextStartedActivity != null) Unit

        val deepLink = Uri.parse("evrovik://project/work-item/PRJ-7")
        // Pending transactions and the looper are flushed after the call, so both the pop and the
        // activity start have happened before the checks.
        detail.newWindow(deepLink)
        host.childFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        // Being back on destination 1 shows that the detail screen was popped.
        assertEquals(1, nav.currentDestination!!.id)
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(WindowActivity::class.java.name, started.component!!.className)
        val adjacent = Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        // Masking with the three expected flags checks that all three are set, while other flags
        // are still allowed.
        assertEquals(adjacent, started.flags and adjacent)
        // The call started only one activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        // The new window takes the deep link from its extras as its data, which RouterFragment opens.
        val window = Robolectric.buildActivity(WindowActivity::class.java, started).create().get()
        assertEquals(deepLink, window.intent.data)
        // The view is found only if the window's layout was inflated during create.
        assertTrue(window.findViewById<View>(com.evrovik.base.R.id.navHostFragment) != null)
    }
}
