package com.evrovik.agile.detail.page

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.R
import com.evrovik.agile.detail.WorkItemDetailActivity
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.notification.OpenWorkItemIntent
import com.evrovik.workload.model.signInAtStandIn
import com.google.gson.JsonArray
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer
import standin.agileSeedWorkItem

/** J6: a story's workload tab lists its tasks with the hours reported on them, under the story's estimate. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class StoryWorkloadTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theStoryWorkloadTabListsItsTasksAndTheirHours() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val story = "5f0e00000000000000000001"
        // ZEU-2 is the story's task; the story type shows the children and story workload tabs.
        server.agileSeedWorkItem("5f0e00000000000000000002")!!.addProperty("parent_id", story)
        server.seed.getAsJsonArray("agile_work_item_types").map { it.asJsonObject }
            .first { it.get("_id").asString == "story" }.add("tabs", JsonArray().apply { add(1); add(5) })
        val intent = Intent(Intent.ACTION_VIEW, workItemDetailDeepLink(story))
            .setClass(ApplicationProvider.getApplicationContext(), WorkItemDetailActivity::class.java)
        OpenWorkItemIntent(story)(intent)
        val activity: FragmentActivity = Robolectric.buildActivity(WorkItemDetailActivity::class.java, intent).setup().get()
        fun tab() = fragments(activity.supportFragmentManager).filterIsInstance<StoryWorkloadPagerFragment>().firstOrNull()
        var shown = emptyList<String>()
        for (i in 0 until 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<ViewPager2>(R.id.viewPager)?.let { pager ->
                val last = (pager.adapter?.itemCount ?: 0) - 1
                if (last > 0 && pager.currentItem != last) pager.currentItem = last
            }
            shown = texts(tab()?.view)
            if ("ZEU-2" in shown && "1.5h" in shown) break
            Thread.sleep(10)
        }
        assertTrue(shown.toString(), listOf("Story estimated", "6小时", "1.5小时", "4.5小时", "Write the runbook", "1.5h").all { it in shown })
    }
}
