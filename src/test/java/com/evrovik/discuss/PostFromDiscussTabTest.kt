package com.evrovik.discuss

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainActivity
import com.evrovik.MainFragment
import com.evrovik.R
import com.evrovik.agile.project.CreateProjectFragment
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.model.AppRepository
import com.evrovik.wiki.CreateSpaceFragment
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PostFromDiscussTabTest {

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

    private fun find(view: View, text: String): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it, text) }

    @Test
    fun theTabsButtonOpensTheForm() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        runBlocking { AppRepository.getMe() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = waitFor { activity.supportFragmentManager.primaryNavigationFragment as? NavHostFragment }
        val main = waitFor { host.childFragmentManager.primaryNavigationFragment as? MainFragment }

        // The projects and wiki tabs' buttons open their create forms (the button goes along as a shared element).
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        for ((tabId, form) in listOf(R.id.tab_project to CreateProjectFragment::class.java, R.id.tab_wiki to CreateSpaceFragment::class.java)) {
            waitFor { bar.findViewById<View>(tabId) }.performClick()
            waitFor { main.childFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.floatingActionButton) } }.performClick()
            waitFor { host.childFragmentManager.primaryNavigationFragment?.takeIf { form.isInstance(it) } }
            host.navController.popBackStack()
            waitFor { host.childFragmentManager.primaryNavigationFragment as? MainFragment }
        }

        // D5: the discuss tab is among Alice's other tabs ("more"); its button opens the form.
        waitFor { main.view?.findViewById<View>(R.id.more) }.performClick()
        waitFor { find(main.requireView(), activity.getString(R.string.tab_discuss))?.takeIf { it.isShown } }.performClick()
        val tab = waitFor { main.childFragmentManager.fragments.filterIsInstance<DiscussFragment>().singleOrNull()?.view }
        tab.findViewById<View>(R.id.floating_action_button).performClick()
        val form = waitFor { host.childFragmentManager.primaryNavigationFragment as? CreatePostFragment }
        // With no topic given, the form takes the first topic she may post in.
        val rows = waitFor { form.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.childCount > 1 } }
        waitFor { rows.children.mapNotNull { it.findViewById<TextView>(R.id.text)?.text?.toString() }.firstOrNull { "General" in it } }
    }
}
