package com.evrovik.wiki

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import com.evrovik.R
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class CreateSpaceTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun spaceNames() = server.seed.getAsJsonArray("spaces").map { it.asJsonObject.get("name").asString }

    @Test
    fun createSpaceDialogChecksTheIdentifierAndCreatesTheSpace() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        // As the shell's start does: the team's users, the signed-in one among them, land in the local table.
        runBlocking(Dispatchers.IO) { TeamDataRepository.getTeamData() }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = CreateSpaceFragment()
        dialog.show(activity.supportFragmentManager, "create")
        shadowOf(Looper.getMainLooper()).idle()

        // The form shows once the permission, the team, the user and the categories are in.
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.findViewById<EditText>(R.id.title_edit_text) }
        val create = dialog.requireView().findViewById<Toolbar>(R.id.toolbar).menu

        // A lower-case identifier is refused before anything is sent.
        list.findViewById<EditText>(R.id.title_edit_text).setText("Design")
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
        // Created: the dialog closes.
        waitFor { dialog.isAdded.takeIf { !it } }
    }
}
