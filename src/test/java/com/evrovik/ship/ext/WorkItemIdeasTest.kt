package com.evrovik.ship.ext

import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import com.google.gson.JsonArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import standin.shipItem

/** J-S8: the ideas tab of an agile work item lists its related ideas; detaching one drops it there and at the server. */
@RunWith(RobolectricTestRunner::class)
class WorkItemIdeasTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next class opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun listsTheWorkItemsIdeasAndDetachesOne() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val workItem = "5f0e00000000000000000101"
        val idea = server.shipItem("ideas", "5f1600000000000000000002")!!.apply { add("work_item_ids", JsonArray().apply { add(workItem) }) }
        val page = WorkItemIdeasPagerViewModel(workItem).apply { refresh() }
        assertEquals(listOf("Dark theme"), awaitValue(page.ideas) { it.isNotEmpty() }.map { it.idea.title })

        page.detach("5f1600000000000000000002")
        awaitValue(page.ideas) { it.isEmpty() }
        assertEquals(0, idea.getAsJsonArray("work_item_ids").size())
    }
}
