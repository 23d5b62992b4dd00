package com.evrovik.agile.project

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.agile.project.components.BoardsPage
import com.evrovik.base.property.filter.FilterItem
import com.evrovik.base.property.filter.Operation
import com.evrovik.base.property.filter.PropertyFilterFragment
import com.evrovik.base.property.filter.PropertyFilterViewModel
import com.elnonia.ui.recyclerview.data
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BacklogFilterTest {

    private val page = BoardsPage(BoardsPage.SCRUM)

    @After
    fun tearDown() = page.close()

    @Test
    fun aFilterChosenInTheDialogNarrowsTheBacklogIsKeptAndResets() = with(page) {
        openComponent("Backlog")
        val scene = waitFor { find<ProjectSceneFragment>()?.takeIf { it.view != null } }
        val rows = scene.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rows.data.size.takeIf { it == 50 } }
        waitFor { scene.actionViewModel.location.value }

        // The scene's filter entry opens the filter; an assignee row (alice) is added and confirmed.
        scene.requireView().findViewById<View>(R.id.filter).performClick()
        val dialog = waitFor { find<PropertyFilterFragment>()?.takeIf { it.view != null } }
        val filter = ViewModelProvider(dialog).get(PropertyFilterViewModel::class.java)
        val assignee = waitFor { filter.properties.value?.firstOrNull { it.key == "assignee" } }
        filter.saveRequestValue("assignee", listOf("5f0a00000000000000000001"))
        filter.addFilterItem(FilterItem("alice", assignee, Operation.EQ))
        dialog.requireView().findViewById<View>(R.id.sure_button).performClick()
        waitFor { rows.data.size.takeIf { it == 31 } }

        // Kept: the backlog opened again (a new view model of the same view) starts from the saved filter.
        val again = ProjectSceneFragmentViewModel(BoardsPage.SCRUM, "backlog", "c-zeu-backlog", "v-zeu-all")
        again.inheritWorkItemWithPropsList.observeForever { }
        waitFor { again.inheritWorkItemWithPropsList.value?.size?.takeIf { it == 31 } }
        assertEquals("assignee", waitFor { again.location.value }.conditions.single().propertyKey)

        // Reset in the dialog goes back to the view's own criteria.
        scene.requireView().findViewById<View>(R.id.filter).performClick()
        val second = waitFor { find<PropertyFilterFragment>()?.takeIf { it !== dialog && it.view != null } }
        second.requireView().findViewById<View>(R.id.reset_button).performClick()
        waitFor { rows.data.size.takeIf { it == 50 } }
        Unit
    }
}
