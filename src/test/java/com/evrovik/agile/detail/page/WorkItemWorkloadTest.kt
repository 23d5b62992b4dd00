/*
 * Reads the workload pager's data for a seeded work item and checks the numbers and their
 * formatting through hour. workloadData destructures into the overview and the raw records
 * response.
 */
package com.evrovik.agile.detail.page

import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The workload tab shows the work item's estimate, what is reported and what remains, and its records. */
@RunWith(RobolectricTestRunner::class)
class WorkItemWorkloadTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun theWorkloadTabShowsTheOverviewAndTheRecords() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val detail = WorkItemDetailViewModel("5f0e00000000000000000001")
        val (overview, records) = awaitValue(WorkloadPagerViewModel(detail).workloadData)
        // The seed gives an estimate of 6.0 with 3.5 reported. The remaining 2.5 equals 6.0 − 3.5.
        assertEquals(listOf(6.0, 3.5, 2.5), listOf(overview.estimated, overview.reported, overview.remaining))
        // The records come as raw JSON, and their "value" array holds two entries.
        assertEquals(2, records.data.getJSONArray("value").length())
        // Without a unit argument hour appends 小时; passing "h" gives the short form.
        assertEquals("2.5小时", hour(overview.remaining).toString())
        assertEquals("3.5h", hour(overview.reported, "h").toString())
    }
}
