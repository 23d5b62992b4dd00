package com.evrovik.agile.project.components

import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.agile.project.DodDialog
import com.evrovik.agile.project.components.kanban.KanbanBoardFragment
import com.elnonia.ui.recyclerview.data
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KanbanBoardTest {

    private val page = BoardsPage(BoardsPage.KANBAN)

    @After
    fun tearDown() = page.close()

    @Test
    fun theBoardShowsItsColumnsAndQuickCreatesACard() = with(page) {
        // The kanban project opens on its board; the first column is "To do" with its two cards.
        val board = waitFor { find<KanbanBoardFragment>()?.takeIf { it.view != null } }
        val view = board.requireView()
        assertEquals("To do", waitFor { view.findViewById<TextView>(R.id.title).text?.toString()?.takeIf { it.isNotEmpty() } })
        val cards = view.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { cards.data.size.takeIf { it == 2 } }

        // Quick create in the column: the server holds a card of that title in this column, the board shows it.
        view.findViewById<TextView>(R.id.createWorkItem).performClick()
        view.findViewById<EditText>(R.id.new_work_item_title).setText("Proofread")
        waitFor { view.findViewById<TextView>(R.id.new_work_item_type).text?.toString()?.takeIf { it.isNotEmpty() } }
        view.findViewById<TextView>(R.id.new_work_item_sure).performClick()
        val created = waitFor {
            server.read { server.seed.getAsJsonArray("agile_work_items").map { it as JsonObject } }
                .firstOrNull { it.get("title").asString == "Proofread" }
        }
        assertEquals("e-todo", created.get("entry_id").asString)
        waitFor { cards.data.size.takeIf { it == 3 } }
        Unit
    }

    @Test
    fun theDodSheetIsBuiltAgainWithItsTextAfterARestore() = with(page) {
        val board = waitFor { find<KanbanBoardFragment>()?.takeIf { it.view != null } }
        val sheet = DodDialog("Reviewed and merged")
        sheet.show(board.childFragmentManager, null)
        waitFor { sheet.view }
        // A restored app builds the sheet again from its class name and its arguments, as the fragment manager does.
        val restored = board.childFragmentManager.fragmentFactory
            .instantiate(sheet.javaClass.classLoader!!, sheet.javaClass.name) as DodDialog
        restored.arguments = sheet.arguments
        sheet.dismiss()
        restored.show(board.childFragmentManager, null)
        val text = waitFor { restored.view?.findViewById<ViewGroup>(R.id.content)?.getChildAt(0) as? TextView }
        assertEquals("Reviewed and merged", text.text.toString())
        Unit
    }
}
