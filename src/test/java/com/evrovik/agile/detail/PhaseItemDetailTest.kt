package com.evrovik.agile.detail

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.evrovik.R
import com.evrovik.agile.project.components.BoardsPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A phase of the plan opens its detail with its title; a title edited there lands at the stand-in; a milestone shows its state. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class PhaseItemDetailTest {

    private val page = BoardsPage(BoardsPage.SCRUM)

    @After
    fun tearDown() = page.close()

    private fun planItem(id: String) = page.server.seed.getAsJsonArray("agile_plan_items")
        .map { it.asJsonObject }.first { it.get("_id").asString == id }

    @Test
    fun aPhaseShowsItsTitleAndAnEditedTitleIsSaved() = with(page) {
        // The deep link a phase row of the plan opens.
        host.navController.navigate(PhaseItemDetailFragment.deepLink("pl-design"))
        val title = waitFor {
            find<PhaseItemDetailFragment>()?.view?.findViewById<EditText>(R.id.titleEditText)?.takeIf { it.text.toString() == "Design" }
        }
        // Phase-ZEU-1: the type, the project and the item's number.
        assertEquals("Phase-ZEU-1", find<PhaseItemDetailFragment>()!!.view!!.findViewById<TextView>(R.id.typeTextView).text.toString())

        title.setText("Design review")
        title.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { planItem("pl-design").get("title").asString.takeIf { it == "Design review" } }

        // A milestone shows the milestone header: its progress of 1 reads as finished.
        host.navController.navigate(PhaseItemDetailFragment.deepLink("pl-launch"))
        waitFor {
            find<PhaseItemDetailFragment>()?.takeIf { it.arguments?.getString("id") == "pl-launch" }?.view
                ?.findViewById<TextView>(R.id.stateNameTextView)?.takeIf { it.text.toString() == "Finished" }
        }
        Unit
    }
}
