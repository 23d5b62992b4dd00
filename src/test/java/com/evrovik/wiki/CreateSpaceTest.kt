package com.evrovik.wiki

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import com.evrovik.MainFragment
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.base.lifecycle.TeamDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CreateSpaceTest {

    private val app = MainShell()

    @After
    fun tearDown() = app.close()

    private fun spaceNames() = app.server.read { app.server.seed.getAsJsonArray("spaces").map { it.asJsonObject.get("name").asString } }

    /** [view]'s top in the window. */
    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    @Test
    fun createSpaceDialogChecksTheIdentifierAndCreatesTheSpace() = with(app) {
        // As the shell's start does: the team's users, the signed-in one among them, land in the local table.
        runBlocking(Dispatchers.IO) { TeamDataRepository.getTeamData() }
        // The wiki tab's button opens the form.
        waitFor { main.view?.findViewById<View>(R.id.tab_wiki) }.performClick()
        waitFor { main.childFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.floatingActionButton) } }.performClick()
        val dialog = waitFor { top as? CreateSpaceFragment }

        // The form shows once the permission, the team, the user and the categories are in: under its
        // toolbar, the name first, then the identifier and the description.
        val list = waitFor { dialog.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        val name = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list.findViewById<EditText>(R.id.title_edit_text)?.takeIf { it.height > 0 } }
        val toolbar = dialog.requireView().findViewById<Toolbar>(R.id.toolbar)
        assertTrue(top(toolbar) < top(list))
        assertTrue(top(name) < top(list.findViewById(R.id.identifier_edit_text)))
        assertTrue(top(list.findViewById(R.id.identifier_edit_text)) < top(list.findViewById(R.id.description_edit_text)))
        val create = toolbar.menu

        // A lower-case identifier is refused before anything is sent.
        name.setText("Design")
        list.findViewById<EditText>(R.id.identifier_edit_text).setText("design")
        create.performIdentifierAction(R.id.create, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, spaceNames().size)

        list.findViewById<EditText>(R.id.identifier_edit_text).setText("DSG")
        create.performIdentifierAction(R.id.create, 0)
        waitFor { spaceNames().takeIf { "Design" in it } }
        val space = server.seed.getAsJsonArray("spaces").map { it.asJsonObject }.first { it.get("name").asString == "Design" }
        assertEquals("DSG", space.get("identifier").asString)
        // The team scope is the first category offered.
        assertEquals(1, space.get("scope_type").asInt)
        // Created: the form closes back to the shell.
        waitFor { top as? MainFragment }
        Unit
    }
}
