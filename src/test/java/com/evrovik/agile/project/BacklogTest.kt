package com.evrovik.agile.project

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.elnonia.ui.recyclerview.data
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BacklogTest {

    private val standIn = ProjectPageStandIn(ZEUS)

    @After
    fun tearDown() = standIn.close()

    @Test
    fun theBacklogPagesFiltersAndSorts() = with(standIn) {
        // The backlog is the first component; its first view lists the stories and tasks, 50 a page.
        val scene = waitFor { find<ProjectSceneFragment>()?.takeIf { it.view != null } }
        val list = scene.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.data.size.takeIf { it == 50 } }

        // The next page brings the last 10; after that the paging stops.
        scene.actionViewModel.onLoadMore()
        waitFor { list.data.size.takeIf { it == 60 } }
        scene.actionViewModel.onLoadMore()
        scene.actionViewModel.onLoadMore()
        assertEquals(60, list.data.size)

        // A filter on the assignee keeps alice's items, and it is kept for the view.
        val alice = "5f0a00000000000000000001"
        scene.actionViewModel.setNewActionDataConditions(listOf(Condition(1, "assignee", listOf(alice))), ConditionLogic.AND)
        waitFor { list.data.size.takeIf { it == 30 } }
        val saved = runBlocking { scene.actionViewModel.getSavedActionData() }
        assertEquals(listOf("assignee"), saved?.conditions?.map { it.propertyKey })

        // Sorting by title, descending, as the sort dialog's choice sends it.
        val location = scene.actionViewModel.location.value!!
        scene.actionViewModel.requestByNewActionData(location.copy(sortBy = "title", sortType = -1))
        waitFor { list.data.size.takeIf { it == 30 } }
        val shown = waitFor { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.title)?.text?.toString()?.takeIf { it.contains("Task 057") } }
        assertTrue(shown.contains("Task 057"))
    }
}
