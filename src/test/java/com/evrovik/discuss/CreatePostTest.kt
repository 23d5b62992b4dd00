/*
 * Exercises CreatePostFragment inside a nav host built in code. It signs in against a seeded
 * server, loads the current user, and opens the form with the General topic id. Creating without a
 * title must only show a toast, while creating with a title must pop back to the start screen and
 * store the post on the server. waitFor idles the main looper until its condition is non-null.
 */
package com.evrovik.discuss

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.model.AppRepository
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.posts

@RunWith(RobolectricTestRunner::class)
class CreatePostTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Gives up after 9000 rounds with a 10 ms sleep each, which is at least 90 seconds.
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
    fun aPostFromATopicNeedsATitleThenLandsInTheTopic() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // runBlocking waits for getMe to finish before the activity is built.
        runBlocking { AppRepository.getMe() }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val navController = host.navController
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // The start destination gets a freshly generated id and the bare Fragment class, so
        // returning to it can be checked by id alone.
        val tab = fragments.createDestination().apply { id = View.generateViewId(); className = Fragment::class.java.name }
        val form = fragments.createDestination().apply { id = R.id.createPostFragment; className = CreatePostFragment::class.java.name }
        // A graph built by hand with just these two destinations; startDestination makes tab the
        // screen shown when the graph is assigned.
        navController.graph = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(tab)
            addDestination(form)
            startDestination = tab.id
        }
        // From the General topic's button: the topic comes preselected.
        navController.navigate(R.id.createPostFragment, bundleOf(CreatePostFragment.TOPIC_ID_ARGS to "GEN"))
        fun shown() = host.childFragmentManager.primaryNavigationFragment as? CreatePostFragment
        // Waits until the form's RecyclerView has more than one child.
        val rows = waitFor { shown()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.childCount > 1 } }
        // Rows without a text view are skipped, and polling goes on until some row's text contains
        // General.
        waitFor { rows.children.mapNotNull { it.findViewById<TextView>(R.id.text)?.text?.toString() }.firstOrNull { "General" in it } }
        val toolbar = shown()!!.requireView().findViewById<Toolbar>(R.id.toolbar)

        // Without a title nothing is sent.
        toolbar.menu.performIdentifierAction(R.id.create, 0)
        // Only the latest toast is checked; the form stays open.
        assertEquals("The title cannot be empty", ShadowToast.getTextOfLatestToast())

        // The title field is found in whichever row holds it; firstNotNullOf throws if no row
        // does.
        rows.children.firstNotNullOf { it.findViewById<EditText>(R.id.title_edit_text) }.setText("Deploy checklist")
        toolbar.menu.performIdentifierAction(R.id.create, 0)
        // The form closes once the post is created: the third post of General, by Alice.
        waitFor { navController.currentDestination?.id?.takeIf { it == tab.id } }
        with(server) {
            // posts() reads the posts stored on the server; single fails unless exactly one post
            // has this title.
            val post = posts().single { it.string("title") == "Deploy checklist" }
            // Identifier and author are compared as one pair, so a failure shows both values.
            assertEquals("GEN-3" to "5f0a00000000000000000001", post.string("identifier") to post.string("created_by"))
        }
    }
}
