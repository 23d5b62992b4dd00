package com.evrovik.discuss

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainFragment
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.agile.project.CreateProjectFragment
import com.evrovik.discuss.detail.PostDetailFragment2
import com.evrovik.wiki.CreateSpaceFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.posts

@RunWith(RobolectricTestRunner::class)
class PostFromDiscussTabTest {

    private val app = MainShell()

    @After
    fun tearDown() = app.close()

    @Test
    fun theTabsButtonOpensTheFormAndSendsThePost() {
        with(app) {
            val main = main

            // The projects and wiki tabs' buttons open their create forms (the button goes along as a shared element).
            val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
            for ((tabId, form) in listOf(R.id.tab_project to CreateProjectFragment::class.java, R.id.tab_wiki to CreateSpaceFragment::class.java)) {
                waitFor { bar.findViewById<View>(tabId) }.performClick()
                waitFor { main.childFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.floatingActionButton) } }.performClick()
                waitFor { top?.takeIf { form.isInstance(it) } }
                host.navController.popBackStack()
                waitFor { top as? MainFragment }
            }

            // The discuss tab is among Alice's other tabs ("more"); its button opens the form.
            waitFor { main.view?.findViewById<View>(R.id.more) }.performClick()
            waitFor { find(main.requireView(), activity.getString(R.string.tab_discuss))?.takeIf { it.isShown } }.performClick()
            val tab = waitFor { main.childFragmentManager.fragments.filterIsInstance<DiscussFragment>().singleOrNull()?.view }
            tab.findViewById<View>(R.id.floating_action_button).performClick()
            val form = waitFor { top as? CreatePostFragment }
            // With no topic given, the form takes the first topic she may post in.
            val rows = waitFor { form.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.childCount > 1 } }
            waitFor { rows.children.mapNotNull { it.findViewById<TextView>(R.id.text)?.text?.toString() }.firstOrNull { "General" in it } }

            // A title, and the post is sent to that topic; the form closes back to the tab.
            rows.children.firstNotNullOf { it.findViewById<EditText>(R.id.title_edit_text) }.setText("Standup notes")
            form.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)
            waitFor { top as? MainFragment }
            with(server) { assertEquals("GEN-3", waitFor { posts().singleOrNull { it.string("title") == "Standup notes" } }.string("identifier")) }

            // Back on the tab, its list shows the new post; sent without content, its detail shows the empty-content row.
            val list = waitFor { all(main.childFragmentManager).filterIsInstance<DiscussionsFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
            waitFor { list.children.firstOrNull { row -> texts(row).any { it.endsWith("Standup notes") } } }.performClick()
            val detail = waitFor { top as? PostDetailFragment2 }
            waitFor { all(detail.childFragmentManager).firstNotNullOfOrNull { it.view?.let { view -> find(view, activity.getString(R.string.post_detail_content_empty)) } } }
        }
    }
}
