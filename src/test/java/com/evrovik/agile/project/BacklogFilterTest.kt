/*
 * Walks the Zeus backlog through the UI of a MainShell. It opens the project from
 * ProjectsFragment, adds an assignee filter through PropertyFilterFragment, the item-creation
 * dialog, CommonSelector and the member picker, and checks how many rows remain. Every click is
 * followed by a waitFor until the next fragment, text or row count appears, because loading and
 * fragment transactions complete asynchronously on the main looper. A second
 * ProjectSceneFragmentViewModel for the same view shows that the filter is stored beyond the
 * fragment, and a reset brings back the unfiltered count.
 */
package com.evrovik.agile.project

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.agile.project.components.BoardsPage
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.property.filter.PropertyFilterFragment
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.CommonSelector
import com.evrovik.base.widgets.selector.UserSelectorFragment
import com.evrovik.base.widgets.selector.UserSelectorMembersFragment
import com.elnonia.ui.recyclerview.data
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BacklogFilterTest {

    private val app = MainShell(ProjectsFragment::class.java)

    @After
    fun tearDown() {
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        app.close()
    }

    @Test
    fun aMemberPickedInTheFilterDialogNarrowsTheBacklogIsKeptAndResets() = with(app) {
        openComponent(openProject("Zeus"), "Backlog")
        val scene = waitFor { shown<ProjectSceneFragment>() }
        val rows = scene.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The seeded backlog shows 50 rows unfiltered.
        waitFor { rows.data.size.takeIf { it == 50 } }
        // The filter is opened only after the scene's location has loaded.
        waitFor { scene.actionViewModel.location.value }
        // A row shows its assignee's avatar (Alice Wang's initials) and its state beside the launch checklist.
        val launch = waitFor { rows.children.firstOrNull { row -> texts(row).any { it.endsWith("Launch checklist") } } }
        assertEquals("AW", launch.findViewById<AvatarView>(R.id.avatar).binding.avatarNameTextView.text.toString())
        assertEquals("To do", launch.findViewById<TextView>(R.id.work_item_list_state)?.text?.toString())

        // The scene's filter entry opens the filter; its add button a new row: the assignee property
        // (the first operation, "in", comes with it), and the value row opens the project's member picker.
        scene.requireView().findViewById<View>(R.id.filter).performClick()
        val dialog = waitFor { shown<PropertyFilterFragment>() }
        dialog.requireView().findViewById<View>(R.id.sure).performClick()
        // Matched by simple class name and only once its view exists; the shell's all searches the
        // fragment tree.
        val create = waitFor { all(activity.supportFragmentManager).firstOrNull { it.javaClass.simpleName == "CreatePropertyFilterItemFragment" && it.view != null } }.requireView()
        create.findViewById<View>(R.id.property_layout).performClick()
        // Clicks the first selector row holding the text Assignee.
        waitFor { shown<CommonSelector>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children?.firstOrNull { find(it, "Assignee") != null } }.performClick()
        waitFor { create.findViewById<TextView>(R.id.property_name).takeIf { it.text == "Assignee" } }
        create.findViewById<View>(R.id.value_layout).performClick()
        val picker = waitFor { shown<UserSelectorFragment>() }
        val members = waitFor { shown<UserSelectorMembersFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        val alice = waitFor { members.children.firstOrNull { it.findViewById<TextView>(R.id.name)?.text == "Alice Wang" } }
        alice.findViewById<View>(R.id.content).performClick()
        // The checkbox's selected state confirms the pick took effect.
        waitFor { alice.findViewById<View>(R.id.checkbox).takeIf { it.isSelected } }
        picker.requireView().findViewById<View>(R.id.sure).performClick()
        waitFor { textView(create.findViewById(R.id.value_content), "Alice Wang") }
        create.findViewById<View>(R.id.sure).performClick()
        // The filter dialog now lists exactly one condition.
        waitFor { dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view).data.size.takeIf { it == 1 } }
        dialog.requireView().findViewById<View>(R.id.sure_button).performClick()
        // The assignee filter narrows the 50 rows to the 31 assigned to Alice Wang.
        waitFor { rows.data.size.takeIf { it == 31 } }

        // Kept: the backlog opened again (a new view model of the same view) starts from the saved filter.
        val again = ProjectSceneFragmentViewModel(BoardsPage.SCRUM, "backlog", "c-zeu-backlog", "v-zeu-all")
        // Observing activates the LiveData so it loads.
        again.inheritWorkItemWithPropsList.observeForever { }
        waitFor { again.inheritWorkItemWithPropsList.value?.size?.takeIf { it == 31 } }
        // The saved filter holds a single condition on the assignee property.
        assertEquals("assignee", waitFor { again.location.value }.conditions.single().propertyKey)

        // Reset in the dialog goes back to the view's own criteria.
        scene.requireView().findViewById<View>(R.id.filter).performClick()
        // The old dialog instance may still be in the manager, so the wait is for a different one.
        val second = waitFor { shown<PropertyFilterFragment>()?.takeIf { it !== dialog } }
        second.requireView().findViewById<View>(R.id.reset_button).performClick()
        waitFor { rows.data.size.takeIf { it == 50 } }
        // The with block's last value becomes the function's result, and JUnit needs a test that
        // returns Unit.
        Unit
    }
}
