package com.evrovik.agile.project

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProjectsTabTest {

    // The app graph with the projects tab as its start, as the shell's projects tab stands in it.
    private val app = MainShell(ProjectsFragment::class.java)

    @After
    fun tearDown() = app.close()

    private fun row(list: RecyclerView, name: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.nameTextView)?.text == name }

    @Test
    fun listsTheTeamsProjectsStarsOneAndOpensARow() {
        with(app) {
            val fragment = waitFor { top as? ProjectsFragment }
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
            val opened = host.navController.currentDestination as FragmentNavigator.Destination
            assertEquals("com.evrovik.agile.project.ProjectFragment", opened.className)
            assertEquals("5f0d00000000000000000001", host.navController.currentBackStackEntry?.arguments?.getString("projectId"))
        }
    }
}
