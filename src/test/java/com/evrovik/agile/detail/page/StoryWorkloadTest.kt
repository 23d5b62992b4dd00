/*
 * Opens a story's detail activity at its deep link and checks that its pagers put the story
 * workload page fifth. It then builds a StoryWorkloadPagerViewModel on its own
 * WorkItemDetailViewModel and checks the server's workload numbers and task list. The runbook
 * item's parent_id is set to the story in the seed before anything loads, so the runbook shows up
 * as the story's task.
 */
package com.evrovik.agile.detail.page

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evrovik.R
import com.evrovik.agile.detail.WorkItemDetailActivity
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.notification.OpenWorkItemIntent
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.agileSeedWorkItem

/** A story's workload tab shows the story's estimate against the hours its tasks report, and the tasks. */
@RunWith(RobolectricTestRunner::class)
class StoryWorkloadTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Pumps the main looper and polls up to 9000 times, sleeping 10 ms between tries, and returns
     * the first non-null value. It throws AssertionError once the tries run out.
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
    fun theStoryWorkloadTabShowsTheTasksAndTheirHours() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val story = "5f0e00000000000000000001"
        val runbook = "5f0e00000000000000000002"
        // The seed is changed in place before the app reads it; the single task expected below is
        // this runbook.
        server.agileSeedWorkItem(runbook)!!.addProperty("parent_id", story)

        // The story's detail as a link opens it: its type (3, story) gives it the story workload tab, fifth of its tabs.
        val intent = Intent(Intent.ACTION_VIEW, workItemDetailDeepLink(story))
            .setClass(ApplicationProvider.getApplicationContext(), WorkItemDetailActivity::class.java)
        OpenWorkItemIntent(story)(intent)
        val activity = Robolectric.buildActivity(WorkItemDetailActivity::class.java, intent).setup().get()
        val detail = waitFor {
            // The detail fragment may sit at the top level or one level down, so each fragment's
            // own child fragments are searched as well.
            activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .firstOrNull { it is WorkItemDetailFragment } as WorkItemDetailFragment?
        }
        // Waits until all seven pagers exist, so that index 4 is the fifth page.
        val pagers = waitFor { detail.viewModel.pagers.value?.takeIf { it.size == 7 } }
        assertEquals(R.string.work_item_detail_pager_story_workload, pagers[4].key)
        assertTrue(detail.pagerDataToFragment(pagers[4]) is StoryWorkloadPagerFragment)

        // What the page shows: the story's estimate against its tasks' hours, and the tasks.
        val value = awaitValue(StoryWorkloadPagerViewModel(WorkItemDetailViewModel(story)).response).data.getJSONObject("value")
        // The expected values are 6.0 estimated, 1.5 reported and 4.5 remaining, and 4.5 is 6.0
        // minus 1.5.
        assertEquals(listOf(6.0, 1.5, 4.5), listOf("estimated", "reported", "remaining").map { value.getDouble("${it}_workload") })
        val tasks = value.getJSONArray("tasks")
        assertEquals(1, tasks.length())
        // The one task's key must equal the runbook's id.
        assertEquals(runbook, TaskItemViewModel(tasks.getJSONObject(0)).key())
    }
}
