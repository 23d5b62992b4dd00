package com.evrovik.workload.workbench

import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WorkloadLogsTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun myLogsInTheChosenRange() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val viewModel = WorkloadLogsViewModel()
        viewModel.fullWorkloadRecordsWithSetting.observeForever { }
        awaitValue(viewModel.actionData) { it != null }

        // The seeded records are older than this week; a range over them brings Alice's own one, on its object.
        viewModel.setNewActionDataWorkloadRange(WorkloadRange(1765000000, 1766000000))
        val (records, _) = awaitValue(viewModel.fullWorkloadRecordsWithSetting) { it.first.isNotEmpty() }
        assertEquals(listOf(1.25 to "Docs"), records.map { it.workloadRecord.manHour to it.principal?.text })
    }
}
