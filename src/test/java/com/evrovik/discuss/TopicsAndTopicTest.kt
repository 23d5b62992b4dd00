/*
 * Checks that topics can be starred and unstarred. The test opens DiscussFragment in an activity
 * against a seeded StandInServer and clicks its Topics chip. It then finds the TopicsFragment
 * nested under TopicsComponentFragment. A topic's star counts as filled when its ImageView's
 * drawable was created from icon_star_fill. Every check polls, because clicks and the topic list
 * update asynchronously.
 */
package com.evrovik.discuss

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class TopicsAndTopicTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * The main looper is idled before each check; 9000 rounds of 10 ms sleep give about 90 seconds
     * before the AssertionError.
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
     * Null until the fragment and its view exist, which lets callers poll on it.
     */
    private fun rows(fragment: Fragment?) = fragment?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children?.toList()

    @Test
    fun starAndUnstarTopics() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = DiscussFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor { tab.view?.findViewById<ChipGroup>(R.id.chip_group)?.children?.filterIsInstance<Chip>()?.singleOrNull { it.text.contains("Topics") } }
            .performClick()
        fun topics() = tab.childFragmentManager.fragments.filterIsInstance<TopicsComponentFragment>().singleOrNull()
            ?.childFragmentManager?.fragments?.filterIsInstance<TopicsFragment>()?.singleOrNull()
        // Null when no row, or more than one row, carries exactly this name.
        fun star(name: String) = rows(topics())?.singleOrNull { it.findViewById<TextView>(R.id.name)?.text == name }
            ?.findViewById<ImageView>(R.id.favorite)
        // Robolectric's shadow records the drawable's source resource id. The result is null while
        // the row is missing and false for any drawable other than the filled star.
        fun starred(name: String) = star(name)?.let { shadowOf(it.drawable).createdFromResId == R.drawable.icon_star_fill }

        // Alice has starred Release; starring General fills its star, unstarring Release empties it.
        waitFor { starred("General")?.takeIf { !it } }
        // The wait above found General's row, so the non-null assertion holds here.
        star("General")!!.performClick()
        waitFor { starred("General")?.takeIf { it } }
        waitFor { star("Release") }.performClick()
        waitFor { starred("Release")?.takeIf { !it } }
    }
}
