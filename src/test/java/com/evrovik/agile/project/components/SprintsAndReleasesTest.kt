/*
 * Drives a scrum project's boards page through its Sprints and Releases components. Each list is
 * awaited until it holds an exact row count. A sprint row's click is followed into the sprint
 * screen, while a version screen is built straight from its bundle. The second test takes the
 * versions view model the page already holds, stops the server and asks for another page so the
 * footer fails.
 */
package com.evrovik.agile.project.components

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data
import com.evrovik.R
import com.evrovik.agile.project.ProjectFragment
import com.evrovik.agile.project.components.release.VersionsFragment
import com.evrovik.agile.project.components.release.VersionsViewModel
import com.evrovik.agile.project.components.sprint.SprintsFragment
import com.evrovik.agile.sprint.SprintActivity
import com.evrovik.agile.version.VersionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SprintsAndReleasesTest {

    private val page = BoardsPage(BoardsPage.SCRUM)

    @After
    fun tearDown() = page.close()

    /**
     * takeIf turns any size other than count into null, so the block only yields a value once the
     * adapter's data holds exactly count items.
     */
    private fun RecyclerView.rows(count: Int) = page.waitFor { data.size.takeIf { it == count } }

    @Test
    fun sprintsAndVersionsListTheirWorkItems() = with(page) {
        // The sprint component lists the sprints; a sprint's row opens the sprint screen with its work items.
        openComponent("Sprints")
        val sprints = waitFor { find<SprintsFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        sprints.rows(2)
        waitFor { sprints.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        // The click does not open the screen by itself here; the started intent is read back, and
        // SprintActivity is built below from that same intent.
        val sprintIntent: Intent = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(SprintActivity::class.java.name, sprintIntent.component?.className)
        val sprintScreen = Robolectric.buildActivity(SprintActivity::class.java, sprintIntent).setup().get()
        waitFor { find(sprintScreen.supportFragmentManager, com.evrovik.agile.sprint.SprintWorkItemsFragment::class.java)?.view }
            .findViewById<RecyclerView>(R.id.recyclerView)
            .rows(if (sprintIntent.getStringExtra("sprintId") == "5f1000000000000000000001") 4 else 2)

        // The release component lists the versions; a version screen lists its work items.
        openComponent("Releases")
        waitFor { find<VersionsFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }.rows(2)
        // The version screen is opened from its bundle rather than by tapping a row, so its id is
        // fixed.
        val versionScreen = Robolectric.buildActivity(
            VersionActivity::class.java,
            Intent(activity, VersionActivity::class.java).putExtras(VersionActivity.newBundle("ver-1"))
        ).setup().get()
        waitFor { find(versionScreen.supportFragmentManager, com.evrovik.agile.version.VersionWorkItemsFragment::class.java)?.view }
            .findViewById<RecyclerView>(R.id.recyclerView).rows(3)
        // JUnit needs the test to return Unit, and with(page) returns its block's last value.
        Unit
    }

    @Test
    fun aNextPageOfVersionsThatFailsShowsTheFailedFooter() = with(page) {
        openComponent("Releases")
        waitFor { find<VersionsFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }.rows(2)
        // ViewModelProvider returns the instance already stored under this key in
        // ProjectFragment's store, so onLoadMore acts on the view model behind the list. A new one
        // is made only if no instance is stored under the key.
        val viewModel = ViewModelProvider(find<ProjectFragment>()!!).get("${BoardsPage.SCRUM}_versions", VersionsViewModel::class.java)

        // With the server gone the next page cannot be fetched: the footer turns to the failed row.
        server.shutdown()
        // The server is already down, so this fetch fails, and that failure is what turns
        // footerState to FAILED.
        viewModel.onLoadMore()
        waitFor { viewModel.footerState.value.takeIf { it == EdgeState.FAILED } }
        Unit
    }
}
