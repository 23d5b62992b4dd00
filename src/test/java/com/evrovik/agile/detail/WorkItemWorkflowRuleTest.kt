package com.evrovik.agile.detail

import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.model.data.State
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import standin.agileSeedWorkItem

/** J1 header state edit: a workflow rule refuses a move and hands its rules back; an allowed move sticks. */
@RunWith(RobolectricTestRunner::class)
class WorkItemWorkflowRuleTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aWorkflowRuleRefusesTheStateAndAnAllowedStateIsSet() = runBlocking {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val item = "5f0e00000000000000000001"

        val refused = AgileRepository.setState(item, State("5f0f00000000000000000003", "Done", "#73D897", 3, true))
        assertEquals("Start before done", refused?.getJSONObject(0)?.getString("name"))
        assertEquals("5f0f00000000000000000001", server.agileSeedWorkItem(item)?.get("state_id")?.asString)

        assertNull(AgileRepository.setState(item, State("5f0f00000000000000000002", "Doing", "#56ABFB", 2, true)))
        assertEquals("5f0f00000000000000000002", server.agileSeedWorkItem(item)?.get("state_id")?.asString)
    }
}
