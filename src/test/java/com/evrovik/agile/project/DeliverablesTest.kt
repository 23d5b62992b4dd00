/*
 * Checks DeliverableViewModel against a StandInServer seeded from the stubs seed file. Before each
 * test, setUp starts the auth framework and signs in with what the server's start returns. After
 * each test, tearDown deletes the auth record, waits until no record is cached and then shuts the
 * server down. The one test lists Zeus's two targets, deletes dt-1 and expects only the other
 * target to remain.
 */
package com.evrovik.agile.project

import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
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
class DeliverablesTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        // The framework starts before the sign-in so the sign-in has somewhere to store its
        // record.
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() {
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        // Blocks until the cached record is null, so the server stops only after sign-out has
        // finished.
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun theDeliverablesOfAProjectAreListedAndATargetIsDeleted() {
        // Zeus's two deliverable targets, each with the work item it belongs to.
        val viewModel = DeliverableViewModel("5f0d00000000000000000002")
        val targets = awaitValue(viewModel.deliverables) { it.size == 2 }
        assertEquals(setOf("Design review notes", "Release checklist"), targets.map { it.name }.toSet())
        assertEquals("Launch checklist", targets.first { it.id == "dt-1" }.refTitle)

        // Deleting one: the server marks it deleted, the list drops it once the request is done.
        viewModel.deleteDeliverableTarget("dt-1")
        assertEquals(listOf("Release checklist"), awaitValue(viewModel.deliverables) { it.size == 1 }.map { it.name })
    }
}
