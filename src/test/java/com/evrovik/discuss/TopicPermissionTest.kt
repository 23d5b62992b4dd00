/*
 * Checks that the new post button follows the topic's permission. The test opens the topics by
 * deep link in a MainShell that starts on a plain Fragment. Release must keep the floating button
 * gone. General must show it, and clicking it opens CreatePostFragment with a row naming General.
 */
package com.evrovik.discuss

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopicPermissionTest {

    private val app = MainShell(Fragment::class.java)

    @After
    fun tearDown() = app.close()

    @Test
    fun theNewPostButtonFollowsTheTopicsPermission() {
        with(app) {
            // Gives a view only when the top fragment is a TopicFragment whose toolbar shows this
            // name, so one wait covers both the navigation and the load.
            fun topic(name: String) = (top as? TopicFragment)?.view?.takeIf { it.findViewById<Toolbar>(R.id.toolbar).title == name }
            fun fab(topic: View) = topic.findViewById<View>(R.id.floating_action_button)

            // Alice holds no permission points in Release: once the topic is loaded its button stays hidden.
            host.navController.navigate(TopicFragment.deepLink("REL"))
            // The visibility is read once, at the moment the Release title appears.
            assertEquals(View.GONE, fab(waitFor { topic("Release") }).visibility)

            // In General she may create posts: the button shows and opens the form with General chosen.
            host.navController.navigate(TopicFragment.deepLink("GEN"))
            // This wait polls until VISIBLE instead of asserting when the title first appears.
            val general = waitFor { topic("General")?.takeIf { fab(it).visibility == View.VISIBLE } }
            fab(general).performClick()
            // Returns the first row text containing "General", or null until the form's list has
            // it.
            waitFor {
                (top as? CreatePostFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children
                    ?.mapNotNull { it.findViewById<TextView>(R.id.text)?.text?.toString() }?.firstOrNull { "General" in it }
            }
        }
    }
}
