package com.evrovik.workload

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.base.model.data.Model
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class WorkloadRecordsTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun recordsOfAnObjectListTheServersRecords() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // A fresh key each run, so no entry left in the shared map by another test is picked up.
        val uuid = UUID.randomUUID().toString()
        workLoadFragmentMap[uuid] = WorkloadFragmentAdapter(
            BroadObject(ITEM, "work-item", "#56ABFB", "EVR-1", "Docs", BroadObjectType.WORK_ITEM),
            false, Application.AGILE, Model.WORK_ITEM, ""
        )
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = WorkloadFragment().apply { arguments = bundleOf("uuid" to uuid) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()

        // The seeded records of the work item, each with its work content; without the
        // permission there is no register button.
        val contents = waitFor {
            // Polls until exactly two rows carry a description; before the answer arrives the list
            // has none.
            list.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children
                ?.mapNotNull { it.findViewById<TextView>(R.id.description)?.text?.toString() }?.toList()?.takeIf { it.size == 2 }
        }
        // Trimmed and sorted, so spacing around the text and the order the server returns the
        // records in do not matter.
        assertEquals(listOf("fix", "review"), contents.map { it.trim() }.sorted())
        assertEquals(View.GONE, list.view!!.findViewById<View>(R.id.register_workload).visibility)
    }

    private companion object {
        const val ITEM = "5f0d00000000000000000001"
    }
}
