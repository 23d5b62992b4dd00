package com.evrovik.agile.detail.page

import com.evrovik.R
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.base.widgets.PagerData
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import standin.agileSeedWorkItem

/** J6: a story's workload tab shows the story's estimate against the hours its tasks report, and the tasks. */
@RunWith(RobolectricTestRunner::class)
class StoryWorkloadTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun theStoryWorkloadTabShowsTheTasksAndTheirHours() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val story = "5f0e00000000000000000001"
        val runbook = "5f0e00000000000000000002"
        server.agileSeedWorkItem(runbook)!!.addProperty("parent_id", story)
        val tab = WorkItemDetailFragment().pagerDataToFragment(PagerData(R.string.work_item_detail_pager_story_workload, ""))
        assertTrue(tab is StoryWorkloadPagerFragment)
        val value = awaitValue(StoryWorkloadPagerViewModel(WorkItemDetailViewModel(story)).response).data.getJSONObject("value")
        assertEquals(listOf(6.0, 1.5, 4.5), listOf("estimated", "reported", "remaining").map { value.getDouble("${it}_workload") })
        val tasks = value.getJSONArray("tasks")
        assertEquals(1, tasks.length())
        assertEquals(runbook, TaskItemViewModel(tasks.getJSONObject(0)).key())
    }
}
