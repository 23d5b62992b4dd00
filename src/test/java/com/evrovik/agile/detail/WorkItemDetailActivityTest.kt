/*
 * Signs in at a StandInServer loaded from the seed file and builds WorkItemDetailActivity from a
 * view intent at one work item's deep link. It then pumps the main looper until the title field
 * fills, and checks the title the seed gives that item.
 */
package com.evrovik.agile.detail

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.evrovik.R
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.notification.OpenWorkItemIntent
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** A work item opened in its own activity at its deep link, as a notification opens it, shows its title. */
@RunWith(RobolectricTestRunner::class)
class WorkItemDetailActivityTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun theActivityOpensTheWorkItemOfItsDeepLink() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val id = "5f0e00000000000000000001"
        val intent = Intent(Intent.ACTION_VIEW, workItemDetailDeepLink(id))
            .setClass(ApplicationProvider.getApplicationContext(), WorkItemDetailActivity::class.java)
        // The intent passes through OpenWorkItemIntent for the same id before buildActivity, so
        // setup reads the intent as that call leaves it.
        OpenWorkItemIntent(id)(intent)
        val activity = Robolectric.buildActivity(WorkItemDetailActivity::class.java, intent).setup().get()
        fun title(): String? = activity.findViewById<EditText>(R.id.titleEditText)?.text?.toString()
        // This runs up to 9000 rounds of idling the main looper and sleeping 10 ms, about 90 s of
        // sleep in all; if the title never fills, the assert below fails on a null or empty value.
        for (i in 0 until 9000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!title().isNullOrEmpty()) break
            Thread.sleep(10)
        }
        assertEquals("Launch checklist", title())
    }
}
