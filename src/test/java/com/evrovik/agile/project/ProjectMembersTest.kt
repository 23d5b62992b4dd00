/*
 * Drives the members page of the scrum BoardsPage, which tearDown closes after each test. The test
 * waits for the project page, then navigates to the members list with the editable flag set. It
 * expects four rows, finds that exactly two of the first three can be removed, removes one and
 * waits for the list to shrink.
 */
package com.evrovik.agile.project

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.agile.project.components.BoardsPage
import com.elnonia.ui.recyclerview.data
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProjectMembersTest {

    private val page = BoardsPage(BoardsPage.SCRUM)

    @After
    fun tearDown() = page.close()

    @Test
    fun membersAreListedAndRemoved() = with(page) {
        // The project menu's members entry, editable: the three members and the add row.
        waitFor { find<ProjectFragment>()?.view }
        host.navController.navigate(
            R.id.action_projectFragment_to_projectMembersFragment,
            ProjectMembersFragmentArgs(BoardsPage.SCRUM, true).toBundle()
        )
        val list = waitFor { find<ProjectMembersFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        // Four rows: three members plus the add row.
        waitFor { list.data.size.takeIf { it == 4 } }

        // Removing a member saves the rest and lists them again; the signed-in user has no remove.
        val rows = (0 until 3).map { position -> waitFor { list.findViewHolderForAdapterPosition(position) } }
        // Only two of the three member rows show a visible delete.
        assertEquals(2, rows.count { it.itemView.findViewById<View>(R.id.delete).visibility == View.VISIBLE })
        rows.first { it.itemView.findViewById<View>(R.id.delete).visibility == View.VISIBLE }
            .itemView.findViewById<View>(R.id.delete).performClick()
        // After the removal, three rows remain: two members plus the add row.
        waitFor { list.data.size.takeIf { it == 3 } }
        Unit
    }
}
