package com.evrovik.workload.workbench

import com.evrovik.workload.model.awaitValue
import com.google.gson.JsonParser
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
    fun myLogsAndCalendarInTheChosenRange() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // One of Alice's records this week, so this week's page is not empty (a first empty page is
        // not shown before its request returns, which may be after it lands).
        server.seedArray("workload_records").add(JsonParser.parseString("""{"_id": "5f0e00000000000000000003",
            "principal_type": "work_item", "principal_id": "5f0d00000000000000000001", "worker": "5f0a00000000000000000001",
            "man_hour": 2, "register_date": ${System.currentTimeMillis() / 1000}, "work_content": "plan"}"""))
        // Their object, APO-1, is an item of the Apollo project.
        server.seedArray("workload_principals")[0].asJsonObject.addProperty("pilot_id", "5f0d00000000000000000001")
        val viewModel = WorkloadLogsViewModel()
        viewModel.fullWorkloadRecordsWithSetting.observeForever { }
        awaitValue(viewModel.actionData) { it != null }
        // This week's page lands first: its late answer would replace the chosen range's list.
        val week = awaitValue(viewModel.fullWorkloadRecordsWithSetting).first
        assertEquals(listOf(2.0), week.map { it.workloadRecord.manHour })

        // The seeded records are older than this week; a range over them brings Alice's own one, on its object.
        viewModel.setNewActionDataWorkloadRange(WorkloadRange(1765000000, 1766000000))
        val (records, _) = awaitValue(viewModel.fullWorkloadRecordsWithSetting) { it.first !== week }
        assertEquals(listOf(1.25 to "Docs"), records.map { it.workloadRecord.manHour to it.principal?.text })
        assertEquals(listOf("Apollo"), records.map { it.pilot?.text })

        // The workbench's calendar reports the same range by object, with its total and its days.
        val calendar = WorkloadCalendarViewModel()
        calendar.responseWithSetting.observeForever { }
        awaitValue(calendar.actionData) { it != null }
        calendar.setNewActionDataWorkloadRange(WorkloadRange(1765000000, 1766000000))
        val (report, _) = awaitValue(calendar.responseWithSetting) {
            it.first.data.getJSONObject("value").getJSONObject("report").getJSONArray("group_items").length() > 0
        }
        val group = report.data.getJSONObject("value").getJSONObject("report").getJSONArray("group_items").getJSONObject(0)
        assertEquals(1.25, group.getDouble("man_hour"), 0.0)
        assertEquals(1, group.getJSONArray("by_register_days").length())
    }
}
