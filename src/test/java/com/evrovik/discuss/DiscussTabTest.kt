/*
 * Checks that the discuss tab lists the server's topics. DiscussFragment opens alone in an
 * activity against a seeded StandInServer. The test waits for the tab's two chips and clicks the
 * Topics chip. It then reaches the topic list through two levels of child fragment managers,
 * TopicsComponentFragment and then TopicsFragment. Finally it compares the row names.
 */
package com.evrovik.discuss

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.children
import com.evrovik.R
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DiscussTabTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Returns the first non-null result after idling the main looper; 9000 rounds of 10 ms sleep
     * give roughly 90 seconds before failing.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun topicsChipListsTheServersTopics() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = DiscussFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        // Waits until exactly two chips exist, since the single lookup for "Topics" below needs
        // them all built.
        val chips = waitFor {
            tab.view?.findViewById<ChipGroup>(R.id.chip_group)?.children?.filterIsInstance<Chip>()?.toList()?.takeIf { it.size == 2 }
        }
        chips.single { it.text.contains("Topics") }.performClick()

        // Both seeded topics (the list keeps Room's order, by last reply).
        val rows = waitFor {
            // Any level still missing returns null and keeps the poll going, because the nested
            // fragments are created after the chip click.
            val list = tab.childFragmentManager.fragments.filterIsInstance<TopicsComponentFragment>().singleOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<TopicsFragment>()?.singleOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            list?.children?.mapNotNull { it.findViewById<TextView>(R.id.name)?.text?.toString() }?.toList()?.takeIf { it.size == 2 }
        }
        // Both sides are sorted, so the check holds whatever order the rows arrive in.
        assertEquals(listOf("General", "Release"), rows.sorted())
    }
}
