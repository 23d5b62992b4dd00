package com.evrovik.agile.project

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.agile.project.components.kanban.KanbanBoardFragment
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import com.elnonia.ui.recyclerview.data
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.agileProjectSeed

@RunWith(RobolectricTestRunner::class)
class KanbanTest {

    private val standIn = ProjectPageStandIn(APOLLO)

    @After
    fun tearDown() = standIn.close()

    @Test
    fun theBoardShowsItsColumnsAndQuickCreatesACard() = with(standIn) {
        // The kanban project opens on its board; the first column holds its two cards.
        val board = waitFor { find<KanbanBoardFragment>()?.takeIf { it.view != null } }
        val view = board.requireView()
        assertEquals("To do", waitFor { view.findViewById<TextView>(R.id.title).text?.toString()?.takeIf { it.isNotEmpty() } })
        val cards = view.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { cards.data.size.takeIf { it == 2 } }

        // Quick create in the column: a card with that title in this column at the server, then on the board.
        view.findViewById<TextView>(R.id.create_work_item).performClick()
        view.findViewById<EditText>(R.id.new_work_item_title).setText("Proofread")
        waitFor { view.findViewById<TextView>(R.id.new_work_item_type).text?.toString()?.takeIf { it.isNotEmpty() } }
        view.findViewById<TextView>(R.id.new_work_item_sure).performClick()
        val created = waitFor {
            server.agileProjectSeed().getAsJsonArray("work_items").map { it as JsonObject }
                .firstOrNull { it.get("title").asString == "Proofread" }
        }
        assertEquals("e-todo", created.get("entry_id").asString)
        waitFor { cards.data.size.takeIf { it == 3 } }

        // Without the basic setting permission, the project menu offers the members only.
        waitFor { page().viewModel.basicSettingPermission.value?.let { !it }?.takeIf { it } }
        page().requireView().findViewById<TextView>(R.id.project_setting).performClick()
        assertEquals(1, waitFor { find<ListExpandableDialogFragment>() }.actions.size)
    }
}
