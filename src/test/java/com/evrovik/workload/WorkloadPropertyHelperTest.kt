package com.evrovik.workload

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import com.evrovik.R
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.base.model.data.Model
import com.evrovik.workload.model.signInAtStandIn
import com.evrovik.workload.tools.toWorkloadSetting
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** A property page's list holding only the workload group. */
class WorkloadHostFragment : Fragment() {
    /**
     * Built on first use, in onViewCreated; the tests call submitEstimated on this same instance,
     * so an edit lands in the group the list shows.
     */
    val helper by lazy {
        WorkloadPropertyHelper(this, ITEM, Application.AGILE, Model.WORK_ITEM, this, MutableLiveData(true), "workload")
    }

    /**
     * The whole view is the list, so rows can cast host.view straight to RecyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { id = R.id.recyclerView; layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view as RecyclerView
        list.bind(RecyclerViewViewModel.create(), this)
        // The list is bound to its view model before observe, and the lambda given to observe
        // calls notifyGroupChanged to redraw the group.
        helper.observe(list, viewLifecycleOwner,
            BroadObject(ITEM, "work-item", "#56ABFB", "EVR-1", "Docs", BroadObjectType.WORK_ITEM), "") { list.notifyGroupChanged() }
    }

    companion object {
        const val ITEM = "5f0d00000000000000000001"
    }
}

@RunWith(RobolectricTestRunner::class)
class WorkloadPropertyHelperTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Up to 9000 tries, 10 ms apart, so about 90 s; each try runs the main looper's pending tasks
     * before asking, and the first non-null answer is returned.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Title and value of each workload row, as the list shows them. */
    private fun rows(host: WorkloadHostFragment): Map<String, String> =
        (host.view as RecyclerView).children.mapNotNull { row ->
            val title = row.findViewById<TextView>(R.id.property_item_title)?.text?.toString() ?: return@mapNotNull null
            // Rows without a title are skipped; the value joins every TextView in the content with
            // no separator, and a repeated title keeps its last row.
            val content = row.findViewById<ViewGroup>(R.id.property_item_content)
            title to content.children.filterIsInstance<TextView>().joinToString("") { it.text }
        }.toMap()

    @Test
    fun panelShowsTheOverviewAndTheEstimateEditRefusesANonNumber() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = WorkloadHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        // Seeded: 8.26 h estimated, records of 1.25 h and 1.75 h; progress 3 / (3 + 5.3), as stored.
        val shown = waitFor { rows(host).takeIf { it["Estimated"] != null && it["Registered"] == "3 h" } }
        assertEquals("8.3 h", shown["Estimated"])
        assertEquals("5.3 h", shown["Remaining"])
        // 3 / 8.3 = 0.3614…, shown with one decimal as 36.1%.
        assertEquals("36.1%", shown["Progress"])

        val setting = JSONObject().put("value", JSONObject().put("unit", "hour")).toWorkloadSetting()
        // A lone point is refused with false; the next call's return value is not checked, and the
        // row changing to 10 h is the proof instead.
        assertFalse(host.helper.submitEstimated(".", setting))
        host.helper.submitEstimated("10", setting)
        val edited = waitFor { rows(host).takeIf { it["Estimated"] == "10 h" } }
        // The new estimate less the 3 h registered: 10 − 3 = 7.
        assertEquals("7 h", edited["Remaining"])
    }

    @Test
    fun aSecondPointTypedInsideTheEstimateDropsOnlyThatPoint() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = WorkloadHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        waitFor { rows(host).takeIf { it["Registered"] == "3 h" } }
        (host.view as RecyclerView).children.first { it.findViewById<TextView>(R.id.property_item_title)?.text?.toString() == "Estimated" }.performClick()
        fun edit(view: View?): EditText? = view as? EditText ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { edit(it) }
        // Polls until the dialog opened by the click is shown, taking its first EditText found
        // depth-first.
        val text = waitFor { edit(ShadowDialog.getLatestDialog()?.window?.decorView) }

        // "8.3" with a point typed after the 8: that point goes, the fraction stays.
        text.setText("8.3")
        // Were the point kept, the text would read "8..3".
        text.text.insert(1, ".")
        assertEquals("8.3", text.text.toString())
    }
}
