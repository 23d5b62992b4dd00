/*
 * Drives a whole MainShell the way a user does: every test reaches its work item through
 * openWorkItem, which goes from the projects tab to the "Zeus" project, then a backlog row, then
 * the detail. Each test then works the detail's controls and checks the result twice, once at the
 * StandInServer's seed data (through agileSeedWorkItem, seedArray, workloadRecordsOf and read) and
 * once in the views. Every step that waits on the UI or the server goes through waitFor, with a
 * lambda that yields null until its condition holds, so the order of steps inside a test is the
 * order of the user's taps. The only state the tests share is the shell, and the shell's server
 * carries each change into the later checks of the same test.
 */
package com.evrovik.agile.detail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.agile.detail.action.MentionWorkItemSelector
import com.evrovik.agile.detail.action.StateSelector
import com.evrovik.agile.detail.page.DeliverablePagerFragment
import com.evrovik.agile.detail.page.PropertyPagerFragment
import com.evrovik.agile.project.ProjectsFragment
import com.evrovik.agile.project.TrashFragment
import com.evrovik.agile.project.textView
import com.evrovik.base.components.attachment.CommonExpandableDialogFragment
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import com.evrovik.base.comment.EditorEmojiBoardFragment
import com.evrovik.base.comment.PagerTheiaCommentEditorFragment
import com.evrovik.base.comment.TheiaCommentEditorViewModel
import com.evrovik.base.flutter.DEFAULT_CHANNEL_NAME
import com.evrovik.base.flutter.FlutterEnginePool
import com.evrovik.base.text.rich.theia.TheiaEditorActivity
import com.evrovik.base.text.rich.theia.theiaEditorCallbacks
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.widgets.selector.UserSelectorFragment
import com.evrovik.base.widgets.selector.UserSelectorMembersFragment
import com.evrovik.start.StartDriver
import com.evrovik.wiki.MentionPageSelector
import com.evrovik.workload.RegisterWorkLoadFragment
import com.evrovik.workload.WorkloadFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.datepicker.MaterialDatePicker
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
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
import standin.agileSeedWorkItem

/** A work item as a user reaches it: the shell's projects tab, a project, a row of its backlog. */
@RunWith(RobolectricTestRunner::class)
class WorkItemFromBacklogTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh shell, and with it a
     * fresh server and seed, which tearDown closes.
     */
    private val app = MainShell()

    @After
    fun tearDown() = app.close()

    /** The row of a list under [view] whose texts hold [text]. */
    private fun MainShell.row(view: View, text: String): View? = (view as? ViewGroup)?.children?.firstNotNullOfOrNull {
        // Children are matched only when the parent itself is a RecyclerView, so a match is a list
        // row and not a deeper label. A child counts when any of its texts contains text as a
        // substring, so "Sprint 1" would also match a row reading "Sprint 10". Any other child is
        // searched recursively, depth first, and the first hit wins. A view that is not a
        // ViewGroup yields null.
        if (view is RecyclerView && texts(it).any { shown -> text in shown }) it else row(it, text)
    }

    /**
     * Expects the shell on its main screen with the bottom navigation. It returns only once the
     * detail's title field shows title, so callers can read the detail's views at once.
     */
    private fun MainShell.openWorkItem(title: String): WorkItemDetailFragment {
        val main = main
        waitFor { main.view?.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)?.findViewById<View>(R.id.tab_project) }.performClick()
        // The projects list is used only once exactly one ProjectsFragment is attached and has a
        // view.
        val projects = waitFor { main.childFragmentManager.fragments.filterIsInstance<ProjectsFragment>().singleOrNull()?.view }
        waitFor { row(projects, "Zeus") }.performClick()
        // After the project opens, the top fragment is its backlog; the row is searched there.
        waitFor { top?.view?.let { row(it, title) } }.performClick()
        val detail = waitFor { top as? WorkItemDetailFragment }
        // The fragment can be on top before its data loads; waiting for the title makes sure the
        // item itself is bound.
        waitFor { detail.view?.findViewById<EditText>(R.id.titleEditText)?.text?.toString()?.takeIf { it == title } }
        return detail
    }

    @Test
    fun aBacklogRowOpensTheWorkItemWithTitledTabsAndItsStates() = with(app) {
        val detail = openWorkItem("Launch checklist")
        // The story's tabs show their titles.
        val tabs = detail.tabLayout!!
        // A tab with no custom title reads as "", which counts as blank, so the wait goes on until
        // at least three tabs all carry titles.
        waitFor {
            (0 until tabs.tabCount).map { tabs.getTabAt(it)?.customView?.findViewById<TextView>(R.id.title)?.text?.toString().orEmpty() }
                .takeIf { it.size >= 3 && it.all { title -> title.isNotBlank() } }
        }

        // The state picker lists the project's states. Done is refused by the workflow rule, whose
        // dialog shows it, and the item stays in To do; Doing moves the item there at the server.
        fun pick(state: String) {
            // Each call reopens the picker from the header's state holder, so pick can run again
            // after a refused move.
            detail.requireView().findViewById<View>(R.id.state_holder).performClick()
            val picker = waitFor { all().filterIsInstance<StateSelector>().singleOrNull()?.view }
            // Waiting for the "To do" row first makes sure the list has loaded before the target
            // row is looked up and clicked.
            waitFor { row(picker, "To do")?.let { row(picker, state) } }.performClick()
            // The confirm button is clicked only when the picker shows one; when it is absent or
            // hidden, the row click alone applies the state.
            find(picker, activity.getString(R.string.confirm))?.takeIf { it.isShown }?.performClick()
        }
        // Reads the item's state_id straight from the server's seed, so the checks below see what
        // was saved, not what the screen shows.
        fun state() = server.agileSeedWorkItem("5f0e00000000000000000001")?.get("state_id")?.asString
        pick("Done")
        // The refusal comes up as an InoperableFragment dialog in the detail's own child fragment
        // manager; its decor view is what the text check below reads.
        val rules = waitFor { detail.childFragmentManager.fragments.filterIsInstance<InoperableFragment>().singleOrNull()?.dialog?.window?.decorView }
        waitFor { texts(rules).takeIf { it.any { text -> "Move it to Doing first" in text } } }
        rules.findViewById<View>(R.id.sure).performClick()
        // After the refused pick, the state_id is still the one the item had before it.
        assertEquals("5f0f00000000000000000001", state())
        pick("Doing")
        waitFor { state()?.takeIf { it == "5f0f00000000000000000002" } }
        // with returns its lambda's last value, and waitFor returns a non-null value, so this
        // trailing Unit gives the expression-bodied test the Unit type JUnit needs; the same holds
        // for the other tests ending this way.
        Unit
    }

    /** The property tab shows the groups of the item's type and its sprint; its workload group's add icon registers hours on the item. */
    @Config(qualifiers = "h2400dp")
    @Test
    fun thePropertyTabShowsItsGroupsAndRegistersWorkload() = with(app) {
        val detail = openWorkItem("Launch checklist")
        // Each call looks up the property page's list again and scrolls it to its last row. A
        // RecyclerView only has children for rows that are laid out, so the scroll brings groups
        // at the end, such as Registered, into reach; the tall screen of the Config gives room for
        // more rows.
        fun list() = all(detail.childFragmentManager).firstNotNullOfOrNull { (it as? PropertyPagerFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
            ?.also { list -> list.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(it - 1) } }
        // Matches the exact group title, and only among the rows attached at that moment.
        fun registered() = list()?.children?.firstOrNull { it.findViewById<TextView>(R.id.property_item_title)?.text?.toString() == "Registered" }
        waitFor { list()?.let { texts(it) }?.takeIf { "Schedule" in it && "Basic info" in it && "Sprint 1" in it } }
        // The add icon is taken as the first AppCompatImageView among the Registered row's content
        // views.
        waitFor { registered() }.findViewById<ViewGroup>(R.id.property_item_content).children.first { it is AppCompatImageView }.performClick()

        // Time spent, the day's date as the form gives it, and the work content.
        val form = waitFor { top as? RegisterWorkLoadFragment }
        // This one-argument row is local to the test and takes precedence over the two-argument
        // extension. It looks only at the form's attached rows and needs an exact title match.
        fun row(title: String) = waitFor {
            form.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children?.firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }
        }
        row("Time spent").performClick()
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        // Finds the first EditText depth first, since the dialog's input is nested inside its
        // decor view.
        fun edit(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { edit(it) }
        edit(dialog.window!!.decorView)!!.setText("1.5")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The last child of the work content's edit_web_layout is the view that opens the rich
        // editor.
        row("Work content").findViewById<FrameLayout>(R.id.edit_web_layout).children.last().performClick()
        // nextStartedActivity takes one intent off Robolectric's queue per call. Any started
        // activity that is not TheiaEditorActivity is dropped while polling.
        val editor = waitFor { shadowOf(form.requireActivity()).nextStartedActivity?.takeIf { it.component?.className == TheiaEditorActivity::class.java.name } }
        // The editor activity is never run. The callback registered under the intent's ID extra
        // gets the text directly, as if the editor had returned it. getValue throws if no callback
        // is registered under that id.
        theiaEditorCallbacks.getValue(editor.getStringExtra(TheiaEditorActivity.ID)!!).callback("Checked the launch list")
        form.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.confirm, 0)
        // The record is picked out by its work content, so other records of the same item do not
        // disturb the check.
        val record = waitFor { server.workloadRecordsOf("5f0e00000000000000000001").firstOrNull { it.get("work_content")?.asString == "Checked the launch list" } }
        // The delta of 0.0 needs man_hour to equal 1.5 exactly, the value typed in the dialog.
        assertEquals(1.5, record.get("man_hour").asDouble, 0.0)

        // The form closes by itself; back on the item, the registered row opens its records, which list it.
        waitFor { top as? WorkItemDetailFragment }
        // Clicking the whole Registered row, not its add icon, opens the WorkloadFragment list
        // instead of the form.
        waitFor { registered() }.performClick()
        val records = waitFor { top as? WorkloadFragment }
        waitFor { records.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children?.firstOrNull { texts(it).contains("Checked the launch list") } }
        Unit
    }

    /** An item with no release opens on its property tab. */
    @Config(qualifiers = "h2400dp")
    @Test
    fun anItemWithNoReleaseOpensOnItsProperties() = with(app) {
        val detail = openWorkItem("Story 004")
        // No tab is selected here, so finding "Basic info" shows that the property page is the one
        // this item opens on.
        waitFor { all(detail.childFragmentManager).firstNotNullOfOrNull { (it as? PropertyPagerFragment)?.view }?.let { texts(it) }?.takeIf { "Basic info" in it } }
        Unit
    }

    /** The header's start date, picked, is saved at the server and shown in the header. */
    @Test
    fun theHeaderShowsAPickedStartDate() = with(app) {
        val detail = openWorkItem("Launch checklist")
        val holder = detail.requireView().findViewById<ViewGroup>(R.id.start_time_holder)
        // Before a date is picked, the holder shows the R.string.nothing text.
        assertTrue(activity.getString(R.string.nothing) in texts(holder))
        holder.performClick()
        // The date picker is shown from the activity's own fragment manager, not the detail's. Its
        // confirm button accepts the picker's default selection.
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().singleOrNull()?.view?.findViewById<View>(R.id.confirm_button) }.performClick()
        // Only checks that a start value reached the server; the line below checks that the header
        // no longer reads "nothing".
        waitFor { server.agileSeedWorkItem("5f0e00000000000000000001")?.get("start") }
        waitFor { texts(detail.requireView().findViewById(R.id.start_time_holder)).takeIf { activity.getString(R.string.nothing) !in it } }
        Unit
    }

    /** A task's Deliverables tab shows their count and lists its deliverable targets. */
    @Test
    fun aTasksDeliverablesTabListsItsTargets() = with(app) {
        val detail = openWorkItem("Write the runbook")
        val tabs = detail.tabLayout!!
        // A tab matches only when one of its texts is exactly "Deliverables 1", the title with a
        // count of one, so this also checks the count.
        waitFor { (0 until tabs.tabCount).firstOrNull { texts(tabs.getTabAt(it)!!.customView!!).any { title -> title == "Deliverables 1" } } }
            .let { tabs.getTabAt(it)!!.select() }
        waitFor { all(detail.childFragmentManager).firstNotNullOfOrNull { (it as? DeliverablePagerFragment)?.view }?.let { row(it, "Release checklist") } }
        Unit
    }

    /** The header's assignee and the bar's participants pick from the project's members; the picks are saved and shown. */
    @Test
    fun theAssigneeAndParticipantsPickersListTheProjectsMembers() = with(app) {
        val detail = openWorkItem("Launch checklist")
        fun pick(name: String, confirm: Boolean) {
            // The picker must be the single UserSelectorFragment and have a view, so rows are not
            // searched before it has laid out.
            val picker = waitFor { all().filterIsInstance<UserSelectorFragment>().singleOrNull()?.takeIf { it.view != null } }
            val members = waitFor { all(picker.childFragmentManager).firstNotNullOfOrNull { (it as? UserSelectorMembersFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view) } }
            // An exact name match on the row's name view.
            val row = waitFor { members.children.firstOrNull { it.findViewById<TextView>(R.id.name)?.text == name } }
            row.findViewById<View>(R.id.content).performClick()
            // With confirm, the picker stays open after the row click. The test waits until the
            // row's checkbox is selected and then presses the picker's sure button. Without
            // confirm, the row click alone completes the pick.
            if (confirm) waitFor { row.findViewById<View>(R.id.checkbox).takeIf { it.isSelected } }.let { picker.requireView().findViewById<View>(R.id.sure).performClick() }
            // Waiting until the picker's view is gone keeps the next step from running over an
            // open picker.
            waitFor { picker.takeIf { it.view == null } }
        }
        detail.requireView().findViewById<View>(R.id.avatar_holder).performClick()
        pick("Bob Li", false)
        // The pick is saved as the item's assignee field; the check below then finds "Bob Li" in
        // the header's avatar holder.
        waitFor { server.agileSeedWorkItem("5f0e00000000000000000001")?.get("assignee")?.asString?.takeIf { it == "5f0a00000000000000000002" } }
        waitFor { texts(detail.requireView().findViewById(R.id.avatar_holder)).takeIf { "Bob Li" in it } }

        // The bar's members view opens WorkItemParticipantsFragment, which already lists "Alice
        // Wang". Its sure button then opens the member picker used by pick.
        detail.requireView().findViewById<View>(R.id.members).performClick()
        val participants = waitFor { all().filterIsInstance<WorkItemParticipantsFragment>().singleOrNull()?.view }
        waitFor { row(participants, "Alice Wang") }
        participants.findViewById<View>(R.id.sure).performClick()
        pick("Bob Li", true)
        // Two participants: the existing one plus the one just picked.
        waitFor { server.agileSeedWorkItem("5f0e00000000000000000001")?.getAsJsonArray("participants")?.takeIf { it.size() == 2 } }
        // The participants list is still open and now also shows the new row, whose close icon is
        // used below.
        val bob = waitFor { row(participants, "Bob Li") }
        assertEquals("2", detail.requireView().findViewById<TextView>(R.id.members_count).text.toString())

        // Its close icon takes a participant off again.
        bob.findViewById<View>(R.id.checked).performClick()
        // The server's participants array goes back from 2 entries to 1.
        waitFor { server.agileSeedWorkItem("5f0e00000000000000000001")?.getAsJsonArray("participants")?.takeIf { it.size() == 1 } }
        // Alice's row must still be there while Bob's is gone; this tells a removed row apart from
        // a list that has not loaded.
        waitFor { row(participants, "Alice Wang")?.takeIf { row(participants, "Bob Li") == null } }
        assertEquals("1", detail.requireView().findViewById<TextView>(R.id.members_count).text.toString())
    }

    /** The bar's comments: two sent show in the list and its count; one deleted leaves the list and the server. */
    @Test
    fun commentsSentFromTheDetailShowAndOneIsDeleted() = with(app) {
        val detail = openWorkItem("Launch checklist")
        // The comments are read inside server.read. A missing item or comments array gives an
        // empty list, so the size checks simply keep waiting.
        fun atServer() = server.read { server.agileSeedWorkItem("5f0e00000000000000000001")?.getAsJsonArray("comments")?.map { it.asJsonObject }.orEmpty() }
        // The comment list is drawn by Flutter, so the test reads the last updateData call sent to
        // Dart and turns its "comments" argument into a string.
        fun shown() = FlutterEnginePool.getEngine().dartExecutor.sentToDart.lastOrNull { it.method == "updateData" }?.let { (it.arguments as Map<*, *>)["comments"].toString() }
        detail.requireView().findViewById<View>(R.id.comment).performClick()
        val comments = waitFor { all().filterIsInstance<WorkItemCommentPagerFragment>().singleOrNull()?.takeIf { it.view != null } }
        // Fetched by the key built from the item id, this is the view model the comment editor
        // shares, so setting its content below acts as typed text.
        val editor = getSharedViewModel<TheiaCommentEditorViewModel>(PagerTheiaCommentEditorFragment.viewModelKey("5f0e00000000000000000001"))!!
        for ((i, text) in listOf("Checked the list", "Sign-off due").withIndex()) {
            // As the comment editor reports what was typed; the bar's send button sends it.
            editor.contentWithEmpty.value = """{"is_empty":false,"content":[{"type":"paragraph","children":[{"text":"$text"}]}]}"""
            comments.binding.sendLayout.send.performClick()
            // Each send waits for the server's count to reach i + 1, so the second comment is only
            // sent after the first has landed.
            waitFor { atServer().size.takeIf { it == i + 1 } }
        }
        waitFor { shown()?.takeIf { "Checked the list" in it && "Sign-off due" in it } }
        waitFor { detail.requireView().findViewById<TextView>(R.id.comment_count).text.toString().takeIf { it == "2" } }

        // The list asks to delete a comment; once confirmed it leaves the server and the list.
        val id = atServer().first().get("_id").asString
        // Calls deleteComment over the default channel with the comment id, as the Flutter list
        // does; the reply callbacks are left empty.
        FlutterEnginePool.getEngine().dartExecutor.dispatchMethodCall(DEFAULT_CHANNEL_NAME, MethodCall("deleteComment", id), object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })
        // The deletion only goes through once the confirmation dialog's positive button is
        // pressed.
        waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { atServer().takeIf { it.size == 1 } }
        // The id must be gone from what Dart last received, while the other comment stays.
        waitFor { shown()?.takeIf { id !in it && "Sign-off due" in it } }
        waitFor { detail.requireView().findViewById<TextView>(R.id.comment_count).text.toString().takeIf { it == "1" } }
        Unit
    }

    /** The comment editor's toolbar: an emoji from its board and a work item from the mention picker go into the text, a picture and a page go out with the comment, a file taken off with its × does not. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun theCommentEditorSendsAPictureAndAPageWithTheComment() = with(app) {
        val item = "5f0e00000000000000000001"
        val detail = openWorkItem("Launch checklist")
        detail.requireView().findViewById<View>(R.id.comment).performClick()
        val comments = waitFor { all().filterIsInstance<WorkItemCommentPagerFragment>().singleOrNull()?.takeIf { it.view != null } }
        comments.binding.sendLayout.holder.performClick()
        // The sheet is used only once its view is attached to the window, so its toolbar buttons
        // respond.
        val sheet = waitFor { all().filterIsInstance<PagerTheiaCommentEditorFragment>().singleOrNull()?.view?.takeIf { it.isAttachedToWindow } }
        // Editor commands reach the WebView as URLs it loads; the last one loaded shows what the
        // toolbar inserted.
        fun typed() = shadowOf(sheet.findViewById<ViewGroup>(R.id.web_view_container).getChildAt(0) as WebView).lastLoadedUrl.orEmpty()

        sheet.findViewById<View>(R.id.emoji).performClick()
        // The first cell with a non-zero height and a click listener is taken, which skips cells
        // that are not laid out or not clickable.
        val cell = waitFor { all().filterIsInstance<EditorEmojiBoardFragment>().singleOrNull()?.binding?.recyclerView?.children?.firstOrNull { it.height > 0 && it.hasOnClickListeners() } }
        StartDriver().snap(activity, "comment-emoji")
        cell.performClick()
        waitFor { typed().takeIf { "insert_emoji" in it } }

        sheet.findViewById<View>(R.id.mention_work_item).performClick()
        val mention = waitFor { all().filterIsInstance<MentionWorkItemSelector>().singleOrNull()?.view }
        // Its rows and its search box show inside the window.
        waitFor { mention.findViewById<RecyclerView>(R.id.recyclerView).children.firstOrNull { it.height > 0 && it.hasOnClickListeners() } }
        val box = mention.findViewById<View>(R.id.searchBar)
        // The search box's top in the window plus its height must not pass the window's height.
        // For example, a top of 1500 and a height of 120 give 1620, which must be no more than the
        // decor view's height.
        assertTrue(box.isShown && IntArray(2).also { box.getLocationInWindow(it) }[1] + box.height <= activity.window.decorView.height)
        StartDriver().snap(activity, "comment-mention")
        mention.findViewById<EditText>(R.id.searchEditText).setText("alarms")
        // The search text "alarms" narrows the list, and the row is then matched by the substring
        // of its title.
        waitFor { row(mention, "Check the alarms") }.performClick()
        waitFor { typed().takeIf { "insert_relation_work_item" in it && "Check the alarms" in it } }

        // pickFile hands a file named launch.png to the picture button; it is expected to reach
        // the sent comment.
        pickFile(sheet, R.id.picture, "launch.png", byteArrayOf(1, 2, 3))
        // A second file, taken off with its × before sending, leaves the sheet and stays out of the comment.
        val uploaded = pickFile(sheet, R.id.attachment, "notes.txt", "notes".toByteArray())
        StartDriver().snap(activity, "comment-two-files")
        // pickFile returns the row of the uploaded file; its cancel view is the × that takes it
        // off.
        uploaded.findViewById<View>(R.id.cancel).performClick()
        waitFor { sheet.takeIf { row(it, "notes.txt") == null } }
        sheet.findViewById<View>(R.id.page).performClick()
        val pages = waitFor { all().filterIsInstance<MentionPageSelector>().singleOrNull()?.view }
        StartDriver().snap(activity, "comment-page-selector")
        waitFor { row(pages, "First week") }.performClick()
        // The page picker needs an explicit confirm before the picked page joins the sheet.
        pages.findViewById<View>(R.id.confirm).performClick()
        waitFor { row(sheet, "First week") }
        StartDriver().snap(activity, "comment-attached")

        // The content is set through the shared view model, as at the earlier comments test, so
        // the send below has text to go with the files.
        getSharedViewModel<TheiaCommentEditorViewModel>(PagerTheiaCommentEditorFragment.viewModelKey(item))!!.contentWithEmpty.value =
            """{"is_empty":false,"content":[{"type":"paragraph","children":[{"text":"See the plan"}]}]}"""
        sheet.findViewById<View>(R.id.send).performClick()
        // The comment is read at the server. single() below throws on zero or two entries, so one
        // attachment named launch.png also shows that notes.txt stayed out.
        val sent = waitFor { server.read { server.agileSeedWorkItem(item)?.getAsJsonArray("comments")?.firstOrNull()?.asJsonObject } }
        assertEquals("launch.png", sent.getAsJsonArray("attachments").single().asJsonObject.get("title").asString)
        assertEquals("First week", sent.getAsJsonArray("pages").single().asJsonObject.get("name").asString)
        waitFor { FlutterEnginePool.getEngine().dartExecutor.sentToDart.lastOrNull { it.method == "updateData" }?.arguments?.toString()
            ?.takeIf { "See the plan" in it && "launch.png" in it && "First week" in it } }
        Unit
    }

    /** The detail's menu archives one work item and deletes another at the server; each closes the detail and leaves the backlog. */
    @Test
    fun theMenuArchivesAndDeletesWorkItems() = with(app) {
        // Runs a toolbar menu action, confirms its dialog and waits until the detail is no longer
        // on top.
        fun confirm(detail: WorkItemDetailFragment, action: Int) {
            detail.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(action, 0)
            waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Clearing Robolectric's latest dialog keeps the next confirm from reusing this
            // dismissed one.
            ShadowDialog.reset()
            waitFor { top?.takeIf { it !is WorkItemDetailFragment } }
        }
        // Back on the backlog, the item's row is gone while the others stay.
        fun gone(title: String) = waitFor { top?.view?.takeIf { row(it, "Launch checklist") != null && row(it, title) == null } }
        confirm(openWorkItem("Check the alarms"), R.id.archive)
        // is_archived becomes 1 at the server for the archived item.
        waitFor { server.agileSeedWorkItem("5f0e00000000000000000003")?.get("is_archived")?.asInt?.takeIf { it == 1 } }
        gone("Check the alarms")
        waitFor { top?.view?.let { row(it, "Write the runbook") } }.performClick()
        confirm(waitFor { top as? WorkItemDetailFragment }, R.id.delete)
        // is_deleted becomes 1 for the deleted item.
        waitFor { server.agileSeedWorkItem("5f0e00000000000000000002")?.get("is_deleted")?.asInt?.takeIf { it == 1 } }
        gone("Write the runbook")
        // The deleted one is in the project's recycle bin.
        waitFor { top?.view?.findViewById<View>(R.id.project_setting)?.takeIf { it.hasOnClickListeners() } }.performClick()
        // The settings menu is a ListExpandableDialogFragment, and the recycle bin entry is found
        // by its string.
        waitFor { all(activity.supportFragmentManager).firstNotNullOfOrNull { (it as? ListExpandableDialogFragment)?.view?.let { menu -> textView(menu, activity.getString(R.string.project_recycle)) } } }.performClick()
        waitFor { (top as? TrashFragment)?.view?.let { row(it, "Write the runbook") } }
        Unit
    }

    /** The property tab's Attachments group adds a file the picker gives (uploaded onto the item, listed); its row's menu deletes it. */
    @Config(qualifiers = "h2400dp")
    @Test
    fun thePropertyTabUploadsAndDeletesAnAttachment() = with(app) {
        val detail = openWorkItem("Launch checklist")
        val item = "5f0e00000000000000000001"
        fun list() = all(detail.childFragmentManager).firstNotNullOfOrNull { (it as? PropertyPagerFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // Looks for the action in any CommonExpandableDialogFragment. It matches a text ending
        // with name and clicks the view that find gives for that text.
        fun action(name: String) = waitFor {
            all(activity.supportFragmentManager).filterIsInstance<CommonExpandableDialogFragment>().firstNotNullOfOrNull { dialog ->
                dialog.view?.let { view -> texts(view).firstOrNull { it.endsWith(name) }?.let { find(view, it) } }
            }
        }.performClick()
        // The Attachments group row opens first; its add-attachment entry then opens the action
        // menu.
        waitFor { list()?.let { row(it, activity.getString(R.string.attachments)) } }.performClick()
        waitFor { list()?.let { find(it, activity.getString(R.string.add_attachment)) } }.performClick()
        action(activity.getString(R.string.file))
        // The file picker's intent is awaited as a started-for-result activity so that a result
        // can be sent back to it.
        val picker = waitFor { shadowOf(activity).nextStartedActivityForResult }
        val file = java.io.File(activity.cacheDir, "launch-notes.txt").apply { writeText("launch notes") }
        // The picker's result is faked with RESULT_OK and a file Uri pointing at a real file in
        // the cache directory.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The upload counts once the server's attachments hold an entry whose model_id is this
        // item.
        waitFor { server.read { server.seedArray("attachments").firstOrNull { it.asJsonObject.get("model_id")?.asString == item } } }
        // The cancel view on the file's row opens the row menu that the delete action below uses.
        waitFor { list()?.let { row(it, file.name) } }.findViewById<View>(R.id.cancel).performClick()

        action(activity.getString(R.string.delete))
        waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // none gives a Boolean, and takeIf turns false into null, so the wait goes on while any
        // attachment of the item remains.
        waitFor { server.read { server.seedArray("attachments").none { it.asJsonObject.get("model_id")?.asString == item }.takeIf { it } } }
        waitFor { list()?.takeIf { row(it, file.name) == null } }
        Unit
    }
}
