package com.evrovik.discuss

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class TopicPermissionTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theNewPostButtonFollowsTheTopicsPermission() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val navController = host.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_app)
        val start = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = Fragment::class.java.name }
        graph.addDestination(start)
        graph.startDestination = start.id
        navController.graph = graph
        fun topic(name: String) = (host.childFragmentManager.primaryNavigationFragment as? TopicFragment)
            ?.view?.takeIf { it.findViewById<Toolbar>(R.id.toolbar).title == name }
        fun fab(topic: View) = topic.findViewById<View>(R.id.floating_action_button)

        // D4: Alice holds no permission points in Release: once the topic is loaded its button stays hidden.
        navController.navigate(TopicFragment.deepLink("REL"))
        assertEquals(View.GONE, fab(waitFor { topic("Release") }).visibility)

        // In General she may create posts: the button shows and opens the form with General chosen.
        navController.navigate(TopicFragment.deepLink("GEN"))
        val general = waitFor { topic("General")?.takeIf { fab(it).visibility == View.VISIBLE } }
        fab(general).performClick()
        waitFor {
            (host.childFragmentManager.primaryNavigationFragment as? CreatePostFragment)?.view
                ?.findViewById<RecyclerView>(R.id.recyclerView)?.children
                ?.mapNotNull { it.findViewById<TextView>(R.id.text)?.text?.toString() }?.firstOrNull { "General" in it }
        }
    }
}
