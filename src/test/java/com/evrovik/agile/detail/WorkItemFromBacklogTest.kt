package com.evrovik.agile.detail

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.agile.detail.action.StateSelector
import com.evrovik.agile.project.ProjectsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.agileSeedWorkItem

/** A work item as a user reaches it: the shell's projects tab, a project, a row of its backlog. */
@RunWith(RobolectricTestRunner::class)
class WorkItemFromBacklogTest {

    private val app = MainShell()

    @After
    fun tearDown() = app.close()

    /** The row of a list under [view] whose texts hold [text]. */
    private fun MainShell.row(view: View, text: String): View? = (view as? ViewGroup)?.children?.firstNotNullOfOrNull {
        if (view is RecyclerView && texts(it).any { shown -> text in shown }) it else row(it, text)
    }

    private fun MainShell.openWorkItem(title: String): WorkItemDetailFragment {
        val main = main
        waitFor { main.view?.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)?.findViewById<View>(R.id.tab_project) }.performClick()
        val projects = waitFor { main.childFragmentManager.fragments.filterIsInstance<ProjectsFragment>().singleOrNull()?.view }
        waitFor { row(projects, "Zeus") }.performClick()
        waitFor { top?.view?.let { row(it, title) } }.performClick()
        val detail = waitFor { top as? WorkItemDetailFragment }
        waitFor { detail.view?.findViewById<EditText>(R.id.titleEditText)?.text?.toString()?.takeIf { it == title } }
        return detail
    }

    @Test
    fun aBacklogRowOpensTheWorkItemWithTitledTabsAndItsStates() = with(app) {
        val detail = openWorkItem("Launch checklist")
        // The story's tabs show their titles.
        val tabs = detail.tabLayout!!
        waitFor {
            (0 until tabs.tabCount).map { tabs.getTabAt(it)?.customView?.findViewById<TextView>(R.id.title)?.text?.toString().orEmpty() }
                .takeIf { it.size >= 3 && it.all { title -> title.isNotBlank() } }
        }

        // The state picker lists the project's states; Doing moves the item there at the server.
        detail.requireView().findViewById<View>(R.id.state_holder).performClick()
        val picker = waitFor { all().filterIsInstance<StateSelector>().singleOrNull()?.view }
        waitFor { row(picker, "To do")?.let { row(picker, "Done") } }
        row(picker, "Doing")!!.performClick()
        find(picker, activity.getString(R.string.confirm))?.takeIf { it.isShown }?.performClick()
        waitFor { server.agileSeedWorkItem("5f0e00000000000000000001")?.get("state_id")?.asString?.takeIf { it == "5f0f00000000000000000002" } }
        Unit
    }
}
