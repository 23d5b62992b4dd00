/*
 * Checks a post's detail screen from title to reply comment. A NavHostFragment holds the
 * nav_discuss graph, with an added blank start destination. The post is opened by deep link, and
 * its title is edited and saved. It is then closed through the state menu item. A reply is added
 * through the view model of the pager's reply page. Finally a comment is written on an existing
 * reply. Each change is awaited in the server's record read with findPost, not only on screen.
 */
package com.evrovik.discuss.detail

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.R
import com.evrovik.base.router.postDeepLink
import com.evrovik.discuss.detail.pager.PostReplyPagerFragment
import com.evrovik.model.AppRepository
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.findPost

@RunWith(RobolectricTestRunner::class)
class PostDetailTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Idles the main looper before each check; 9000 rounds of 10 ms sleep come to about 90 seconds
     * before failing.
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
     * Gives an empty list when the RecyclerView is null, so callers can poll with plain list
     * checks.
     */
    private fun texts(list: RecyclerView?, id: Int) =
        list?.children?.mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }?.toList().orEmpty()

    @Test
    fun aPostIsEditedClosedAndRepliedAndItsReplyCommented() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // The current user is fetched and awaited before any screen is built.
        runBlocking { AppRepository.getMe() }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Making the host the primary navigation fragment gives it back handling. Its child
        // manager's primaryNavigationFragment is what shown() reads as the current destination.
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val navController = host.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_discuss)
        // A destination of the plain Fragment class becomes the graph's start. The deep link then
        // pushes the detail above an empty screen rather than the graph's own start.
        val tab = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = Fragment::class.java.name }
        graph.addDestination(tab)
        graph.startDestination = tab.id
        // The graph is set only after the start destination is replaced, so the navigation begins
        // on the blank screen.
        navController.graph = graph
        fun shown() = host.childFragmentManager.primaryNavigationFragment

        // Alice's "Release notes" (GEN-1), by the link its list row opens.
        val postId = "5f1000000000000000000001"
        navController.navigate(postDeepLink(postId))
        val detail = waitFor { shown() as? PostDetailFragment2 }
        // Editing waits until the loaded title shows, so setText works on the loaded field.
        val title = waitFor { detail.view?.findViewById<EditText>(R.id.title)?.takeIf { it.text.toString() == "Release notes" } }
        title.setText("Release notes 1.2")
        // The done action on the title is what sends the edit; the next wait checks that it
        // reached the server.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { with(server) { findPost(postId)?.string("title")?.takeIf { it == "Release notes 1.2" } } }
        // In progress, so the state item closes it.
        detail.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.change_state, 0)
        // Waits until the server's state field reads 0.
        waitFor { with(server) { findPost(postId)?.get("state")?.asInt?.takeIf { it == 0 } } }

        // The reply tab lists Bob's reply; a new reply joins it.
        detail.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        fun replies() = detail.childFragmentManager.fragments.filterIsInstance<PostReplyPagerFragment>().singleOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { texts(replies(), R.id.content).takeIf { "On it" in it } }
        // ViewModelProvider returns the instance already stored under this key in the detail's
        // store, or creates a new one. The key must therefore match the one the reply page uses
        // for its list to show "Shipped".
        ViewModelProvider(detail).get("replies_$postId", PostDetailViewModel::class.java)
            .replyPost(JSONArray("""[{"type":"paragraph","children":[{"text":"Shipped"}]}]"""))
        // An exact comparison: the new reply comes after Bob's, and no other row is present.
        waitFor { texts(replies(), R.id.content).takeIf { it == listOf("On it", "Shipped") } }

        // Bob's reply opens by its row; a comment written there reaches the reply.
        replies()!!.children.first { it.findViewById<TextView>(R.id.content)?.text?.toString() == "On it" }.performClick()
        val reply = waitFor { shown() as? ReplyDetailFragment }
        // The reply's header shows the edited post title, which proves it read the saved change.
        waitFor { reply.view?.findViewById<TextView>(R.id.title)?.text?.toString()?.takeIf { "Release notes 1.2" in it } }
        reply.requireView().findViewById<View>(R.id.comment).performClick()
        // The comments sheet is looked up in the host's child fragment manager.
        val sheet = waitFor { host.childFragmentManager.fragments.filterIsInstance<PostDetailCommentsFragment>().singleOrNull()?.view }
        sheet.findViewById<EditText>(R.id.comment_input).setText("Thanks")
        sheet.findViewById<View>(R.id.send).performClick()
        // The server's first reply must end up with exactly one comment.
        waitFor { with(server) { findPost(postId)?.array("replies")?.first()?.asJsonObject?.array("comments")?.size()?.takeIf { it == 1 } } }
    }
}
