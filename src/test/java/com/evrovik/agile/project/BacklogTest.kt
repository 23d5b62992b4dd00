package com.evrovik.agile.project

import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class BacklogTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() {
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun theBacklogViewListsAPageAndSendsTheFilter() {
        // The backlog's first view lists the stories and tasks, 50 a page.
        val backlog = ProjectSceneFragmentViewModel("5f0d00000000000000000002", "backlog", "c-zeu-backlog", "v-zeu-all")
        awaitValue(backlog.inheritWorkItemWithPropsList) { it.size == 50 }

        // A filter on the assignee is sent with the view's criteria: alice's items come back.
        val alice = "5f0a00000000000000000001"
        backlog.setNewActionDataConditions(listOf(Condition(1, "assignee", listOf(alice))), ConditionLogic.AND)
        assertEquals(31, awaitValue(backlog.inheritWorkItemWithPropsList) { it.size == 31 }.size)
    }
}
