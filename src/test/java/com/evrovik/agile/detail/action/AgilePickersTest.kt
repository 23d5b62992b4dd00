/*
 * Builds a bare AppCompatActivity whose content frame holds a NavHostFragment, with a HostFragment
 * added inside the nav host's child fragment manager. selectSprint is called from that host. The
 * SprintSelector appears beside the host in the nav host's child fragment manager, and tapping a
 * row passes the chosen PropertySprint to the callback.
 */
package com.evrovik.agile.detail.action

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The agile pickers open over the screen that asks and hand the picked values back to it. */
@RunWith(RobolectricTestRunner::class)
class AgilePickersTest {

    /**
     * Has an empty FrameLayout as its view and serves only as the fragment that calls
     * selectSprint.
     */
    class HostFragment : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View =
            FrameLayout(requireContext())
    }

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Calls list again on every round, so the check always reads the selector's current
     * RecyclerView. It returns the first attached row with an exact title match, through a
     * non-local return out of the inline repeat, and throws after 9000 rounds of about 10 ms each.
     */
    private fun row(list: () -> RecyclerView, title: String): View {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            val recyclerView = list()
            (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no row $title")
    }

    @Test
    fun sprintPickerListsTheProjectsSprintsAndReturnsTheTappedOne() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = CONTENT })
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(CONTENT, navHost).commitNow()
        val host = HostFragment()
        // Adding the host inside the nav host puts it in the same child fragment manager in which
        // the selector is looked up below.
        navHost.childFragmentManager.beginTransaction().add(CONTENT, host).commitNow()

        var picked: PropertySprint? = null
        // The project id, null for no current sprint, and a callback that stores what was picked.
        selectSprint(host, "5f0d00000000000000000002", null) { picked = it }
        shadowOf(Looper.getMainLooper()).idle()
        val selector = navHost.childFragmentManager.fragments.single { it is SprintSelector }
        val list = { selector.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        // Sprint 1 only needs to be listed; Sprint 2 is then tapped.
        row(list, "Sprint 1")
        row(list, "Sprint 2").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("5f1000000000000000000002", picked?.id)
    }

    private companion object {
        /**
         * Used as the view id of the activity's content frame and as the container id for both
         * fragment adds.
         */
        const val CONTENT = 0x7f0f0021
    }
}
