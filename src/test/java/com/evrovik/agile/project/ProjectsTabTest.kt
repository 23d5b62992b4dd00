package com.evrovik.agile.project

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.auth.startAuthFramework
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
class ProjectsTabTest {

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

    private fun row(list: RecyclerView, name: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.nameTextView)?.text == name }

    @Test
    fun listsTheTeamsProjectsStarsOneAndOpensARow() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        // The app graph with the projects tab as its start, as the shell's projects tab stands in it.
        val navController = host.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_app)
        val tab = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = ProjectsFragment::class.java.name }
        graph.addDestination(tab)
        graph.startDestination = tab.id
        navController.graph = graph

        val fragment = waitFor { host.childFragmentManager.primaryNavigationFragment as? ProjectsFragment }
        val list = waitFor { fragment.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // Northwind's two projects; the other team's stays out.
        waitFor { (row(list, "Apollo") != null && row(list, "Zeus") != null && list.childCount == 2).takeIf { it } }
        // Alice holds CREATE_PROJECT, so the create button shows.
        waitFor { (fragment.requireView().findViewById<View>(R.id.floatingActionButton).visibility == View.VISIBLE).takeIf { it } }

        // Starring Zeus goes to the server and the refreshed row shows it filled; again unstars it.
        fun star() = row(list, "Zeus")!!.findViewById<ImageView>(R.id.favoriteImageView)
        fun starRes() = shadowOf(star().drawable).createdFromResId
        assertEquals(R.drawable.icon_star_stroke, starRes())
        star().performClick()
        waitFor { (starRes() == R.drawable.icon_star_fill).takeIf { it } }
        star().performClick()
        waitFor { (starRes() == R.drawable.icon_star_stroke).takeIf { it } }

        // A row opens the project page by its deep link.
        row(list, "Apollo")!!.performClick()
        val opened = navController.currentDestination as FragmentNavigator.Destination
        assertEquals("com.evrovik.agile.project.ProjectFragment", opened.className)
        assertEquals("5f0d00000000000000000001", navController.currentBackStackEntry?.arguments?.getString("projectId"))
    }
}
