package com.evrovik.workload

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.base.text.rich.theia.TheiaEditorActivity
import com.evrovik.base.text.rich.theia.theiaEditorCallbacks
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The ticket page's workload panel and the records page open the registration form; what it registers (or edits) the records list. */
@Config(qualifiers = "h2400dp")
// The action sheet's container transform clips each frame with Path.op: the legacy (java.awt.geom) Path takes
// about a second a frame on its rounded shapes, so the edit form came ~25 s late; native Skia, as on a device, at once.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class RegisterWorkloadTest {

    private val app = MainShell(Fragment::class.java)

    @After
    fun tearDown() = app.close()

    @Test
    fun hoursDateAndContentRegisterFromTheTicketPageAndTheRecordsPage() = with(app) {
        val ticketId = "5f1700000000000000000001"
        host.navController.navigate(TicketDetailFragment.deepLink(ticketId))
        val ticket = waitFor { top as? TicketDetailFragment }
        fun registered() = all(ticket.childFragmentManager).firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
            ?.also { list -> list.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(it - 1) } }
            ?.children?.firstOrNull { row -> row.findViewById<TextView>(R.id.property_item_title)?.text?.toString() == "Registered" }

        // The panel's add icon opens the form, locked to the ticket.
        (waitFor { registered() }.findViewById<ViewGroup>(R.id.property_item_content).children.first { it is AppCompatImageView }).performClick()
        register(hours = "2", content = "Wrote the notes", day = 3)
        with(server) { waitFor { workloadRecordsOf(ticketId).singleOrNull() } }.let { record ->
            assertEquals(2.0 to "Wrote the notes", record.get("man_hour").asDouble to record.get("work_content").asString)
            assertEquals(3, Calendar.getInstance().apply { timeInMillis = record.get("register_date").asLong * 1000 }.get(Calendar.DAY_OF_MONTH))
        }

        // The form closed on the answer; the ticket's registered row opens the records, whose button opens the form again.
        waitFor { registered() }.performClick()
        val records = waitFor { top as? WorkloadFragment }
        fun descriptions() = records.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children
            ?.mapNotNull { it.findViewById<TextView>(R.id.description)?.text?.toString()?.trim() }?.toList()
        waitFor { descriptions()?.takeIf { it == listOf("Wrote the notes") } }
        records.requireView().findViewById<View>(R.id.register_workload).performClick()
        register(hours = "1.5", content = "Reviewed", day = 4)
        waitFor { descriptions()?.takeIf { it.sorted() == listOf("Reviewed", "Wrote the notes") } }

        // A record's row opens its actions; edit opens the form on it, and the records list its new hours and content.
        records.requireView().findViewById<RecyclerView>(R.id.recyclerView).children
            .first { it.findViewById<TextView>(R.id.description)?.text?.toString()?.trim() == "Wrote the notes" }.performClick()
        waitFor { all().firstNotNullOfOrNull { it as? WorkloadActionDialogFragment }?.view?.findViewById<View>(R.id.workload_action_to_edit) }.performClick()
        register(hours = "3", content = "Rewrote the notes", day = 3, edit = true)
        waitFor { records.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children
            ?.firstOrNull { it.findViewById<TextView>(R.id.description)?.text?.toString()?.trim() == "Rewrote the notes" }
            ?.takeIf { it.findViewById<TextView>(R.id.hour).text.toString() == "3 h" } }
        assertEquals(listOf("Reviewed", "Rewrote the notes"), descriptions()?.sorted())
        Unit
    }

    @Test
    fun workContentRowHoldsOneEditorWhenBoundAgain() = with(app) {
        val row = DescriptionItemDefinition(FormItem("work_content", "Work content", null, false), activity) {}
        val view = row.viewCreator()(FrameLayout(activity))
        row.bind(view)
        row.bind(view)
        // The web view and the overlay above it, once.
        assertEquals(2, view.findViewById<FrameLayout>(R.id.edit_web_layout).childCount)
    }

    /** Fills the open form's time spent (for a new record after an empty OK, which changes nothing), date and work content, confirms and waits for the form to close. */
    private fun MainShell.register(hours: String, content: String, day: Int, edit: Boolean = false) {
        val form = waitFor { top as? RegisterWorkLoadFragment }
        fun row(title: String) = waitFor {
            form.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children?.firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }
        }
        fun typeHours(text: String) {
            row("Time spent").performClick()
            val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
            fun edit(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { edit(it) }
            edit(dialog.window!!.decorView)!!.setText(text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowDialog.reset()
        }
        val confirm = { form.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.confirm, 0) }

        if (!edit) {
            typeHours("")
            confirm()
            assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Time spent"))
        }
        typeHours(hours)
        waitFor { texts(row("Time spent")).takeIf { "$hours h" in it } }

        row("Date").performClick()
        val picker = waitFor { ShadowDialog.getLatestDialog() as? DatePickerDialog }
        picker.updateDate(picker.datePicker.year, picker.datePicker.month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowDialog.reset()

        row("Work content").findViewById<FrameLayout>(R.id.edit_web_layout).children.last().performClick()
        val editor = waitFor { shadowOf(form.requireActivity()).nextStartedActivity?.takeIf { it.component?.className == TheiaEditorActivity::class.java.name } }
        theiaEditorCallbacks.getValue(editor.getStringExtra(TheiaEditorActivity.ID)!!).callback(content)
        confirm()
        waitFor { top.takeIf { it !is RegisterWorkLoadFragment } }
    }
}
