package com.evrovik.workload.model

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.workload.model.data.Workload
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WorkloadRepositoryTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun overviewLoadsIntoRoomAndFollowsExpectAndRegister() = runBlocking {
        // The panel of a work item: the server's figures, rounded to one decimal, through Room.
        val overview = WorkloadRepository.getWorkloadOverview(Application.AGILE, Model.WORK_ITEM, ITEM) {}
        // Fields in order: estimated, remaining, registered.
        assertEquals(Workload(ITEM, 8.3, 5.3, 3.0), awaitValue(overview))

        WorkloadRepository.setWorkloadOverview(Application.AGILE, Model.WORK_ITEM, ITEM, mapOf("estimated_workload" to 10.0))
        // The LiveData may still hold 8.3 at first, so this waits for the new estimate; remaining
        // follows as 10 − 3 = 7.
        assertEquals(Workload(ITEM, 10.0, 7.0, 3.0), awaitValue(overview) { it.estimated == 10.0 })

        // A registered record shows in the records list, its content fields lifted into the record.
        val registered = WorkloadRepository.registerWorkload(
            mapOf("principal_type" to "work_item", "principal_id" to ITEM, "man_hour" to 2.0, "work_content" to "docs")
        )
        assertEquals(true, registered.getJSONObject("value").getBoolean("is_success"))
        val records = WorkloadRepository.getWorkloads("work_item", ITEM).getJSONArray("value")
        // The new record comes after the two seeded ones, hence index 2 below.
        assertEquals(listOf("review", "fix", "docs"), (0 until records.length()).map { records.getJSONObject(it).getString("work_content") })
        assertEquals(2.0, records.getJSONObject(2).getDouble("man_hour"), 0.0)
    }

    private companion object {
        const val ITEM = "5f0d00000000000000000001"
    }
}
