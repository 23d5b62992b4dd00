package com.evrovik.agile.project

import android.view.View
import android.widget.ImageButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.agile.project.components.BoardsPage
import com.evrovik.base.lifecycle.TeamDataRepository
import com.evrovik.base.widgets.UserSelector
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import com.evrovik.start.StartDriver
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import com.elnonia.ui.recyclerview.data
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ProjectSettingTest {

    private val page = BoardsPage(BoardsPage.SCRUM)

    @After
    fun tearDown() = page.close()

    @Test
    fun settingsOpenFromTheProjectMenuAndSaveTheNameDescriptionAndAnAddedMember() = with(page) {
        // Alice and Bob are the project's members; the team's users are stored (as the shell's start does).
        server.seed.add("agile_project_members", JsonObject().apply { add(BoardsPage.SCRUM, JsonArray().apply { add(ALICE); add(BOB) }) })
        runBlocking { TeamDataRepository.getTeamData() }
        // The project menu (shown once the permission is known) lists the settings entry.
        waitFor { find<ProjectFragment>()?.view?.findViewById<View>(R.id.project_setting)?.takeIf { it.hasOnClickListeners() } }
            .performClick()
        waitFor { find<ListExpandableDialogFragment>()?.view?.let { textView(it, "Project settings") } }.performClick()

        // The page: the overview row with the project's fields, the members, the add entry and the actions.
        val list = waitFor { find<ProjectSettingFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        waitFor { list.data.size.takeIf { it == 5 } }

        // The add entry opens the team's user picker; Carol picked joins the members.
        waitFor { list.findViewHolderForAdapterPosition(3) }.itemView.performClick()
        val picker = waitFor { find<UserSelector>()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        waitFor { picker.children.firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Carol Guest" } }.performClick()
        find<UserSelector>()!!.requireView().findViewById<View>(R.id.confirm).performClick()
        waitFor { list.data.size.takeIf { it == 6 } }
        val overview = waitFor { list.findViewHolderForAdapterPosition(0) }.itemView
        assertEquals("Zeus", overview.findViewById<EditText>(R.id.title_edit_text).text.toString())
        overview.findViewById<EditText>(R.id.title_edit_text).setText("Zeus 2")
        overview.findViewById<EditText>(R.id.description_edit_text).setText("The release train")
        waitFor { list.findViewHolderForAdapterPosition(5) }.itemView.findViewById<View>(R.id.save).performClick()

        // Saved at the stand-in, and the page closes back to the project.
        waitFor { host.navController.currentDestination?.id?.takeIf { it == R.id.projectFragment } }
        val project = server.seed.getAsJsonObject("agile").getAsJsonArray("projects").map { it.asJsonObject }
            .single { it.get("_id").asString == BoardsPage.SCRUM }
        assertEquals("Zeus 2", project.get("name").asString)
        assertEquals("The release train", project.get("description").asString)
        assertEquals(listOf(ALICE, BOB, CAROL), server.seed.getAsJsonObject("agile_project_members")
            .getAsJsonArray(BoardsPage.SCRUM).map { it.asString }.sorted())
    }

    /** The recycle bin opens from the project menu under its title, and its back arrow returns to the project. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun theRecycleBinShowsItsTitleAndGoesBack() = with(page) {
        waitFor { find<ProjectFragment>()?.view?.findViewById<View>(R.id.project_setting)?.takeIf { it.hasOnClickListeners() } }
            .performClick()
        waitFor { find<ListExpandableDialogFragment>()?.view?.let { textView(it, "Recycle bin") } }.performClick()
        val toolbar = waitFor { find<TrashFragment>()?.view?.findViewById<Toolbar>(R.id.toolbar)?.takeIf { it.isShown } }
        assertEquals("Recycle bin", toolbar.title)
        // Each row names who deleted its item: the seed's two, by Alice and by Bob.
        val list = waitFor { find<TrashFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        fun deletedBy(title: String) = waitFor { list.children.firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.endsWith(title) == true } }
            .findViewById<TextView>(R.id.deleted_by).text.toString()
        assertEquals("Alice Wang", deletedBy("Old idea"))
        assertEquals("Bob Li", deletedBy("Duplicate story"))
        StartDriver().snap(activity, "recycle-bin")
        toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        waitFor { host.navController.currentDestination?.id?.takeIf { it == R.id.projectFragment } }
        Unit
    }

    private companion object {
        const val ALICE = "5f0a00000000000000000001"
        const val BOB = "5f0a00000000000000000002"
        const val CAROL = "5f0a00000000000000000003"
    }
}
