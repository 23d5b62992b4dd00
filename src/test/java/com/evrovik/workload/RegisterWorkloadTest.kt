package com.evrovik.workload

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.evrovik.R
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.workload.model.WorkloadRepository
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class RegisterWorkloadTest {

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

    private fun records() = runBlocking {
        val value = WorkloadRepository.getWorkloads("work_item", ITEM).getJSONArray("value")
        (0 until value.length()).map { value.getJSONObject(it) }
    }

    @Test
    fun formSendsARecordOnceTheRequiredFieldsAreFilled() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val uuid = UUID.randomUUID().toString()
        registerWorkloadMap[uuid] = RegisterWorkloadAdapter(
            BroadObject(ITEM, "work-item", "#56ABFB", "EVR-1", "Docs", BroadObjectType.WORK_ITEM), listOf(), null
        ) {}
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val form = RegisterWorkLoadFragment().apply { arguments = bundleOf("uuid" to uuid) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        // The rows come once the setting and the object's workload have arrived.
        waitFor { form.viewModel.sourceLiveData.value }
        val confirm = { form.view!!.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.confirm, 0) }

        // The setting makes the work content required: without it nothing is sent.
        form.viewModel.updateReported(2.0)
        confirm()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("is required"))
        assertEquals(2, records().size)

        form.viewModel.updateDescription("docs")
        confirm()
        waitFor { form.viewModel.registerResponse.value }
        val sent = records().last()
        assertEquals("docs", sent.getString("work_content"))
        assertEquals(2.0, sent.getDouble("man_hour"), 0.0)
    }

    private companion object {
        const val ITEM = "5f0d00000000000000000001"
    }
}
