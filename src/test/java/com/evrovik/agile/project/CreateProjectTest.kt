/*
 * Creates projects through the UI of a signed-in MainShell. The projects tab's floating button
 * opens CreateProjectFragment, a name, an identifier and a template are filled in, and the
 * toolbar's create action sends them. The tests then read the server's seed JSON to see what was
 * stored, and some open the new project from ProjectsFragment's list to check the page it lands
 * on. The waterfall test skips the dialog and binds ProjectOverviewViewModel into a bare
 * FrameLayout to read its request map directly.
 */
package com.evrovik.agile.project

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainFragment
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.agile.project.components.kanban.KanbanBoardFragment
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import com.evrovik.start.StartDriver
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateProjectTest {

    private val app = MainShell()

    @After
    fun tearDown() = app.close()

    @Test
    fun theFormCreatesAScrumProjectThatOpensOnItsComponentsAndAWrongIdentifierIsRefused() = with(app) {
        // The projects tab's button opens the form.
        val main = main
        waitFor { main.view?.findViewById<View>(R.id.tab_project) }.performClick()
        // The button is searched across the main fragment's children and must be shown, since the
        // tab's page appears asynchronously.
        waitFor { main.childFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.floatingActionButton)?.takeIf { b -> b.isShown } } }.performClick()
        val dialog = waitFor { top as? CreateProjectFragment }

        val name = waitFor { dialog.view?.findViewById<EditText>(R.id.title_edit_text) }
        val identifier = dialog.requireView().findViewById<EditText>(R.id.identifier_edit_text)
        fun create() = dialog.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)

        name.setText("Mars")
        identifier.setText("mars")
        // A lowercase identifier is refused with the identifier-rule toast; the same letters in
        // upper case pass below.
        create()
        assertEquals(activity.getString(R.string.project_identifier_rule), ShadowToast.getTextOfLatestToast())

        identifier.setText("MARS")
        create()
        // Created at the server (scrum is the template checked first), and the form closes back to the tab.
        waitFor { top as? MainFragment }
        val mars = server.seed.getAsJsonObject("agile").getAsJsonArray("projects").map { it.asJsonObject }.single { it.get("name").asString == "Mars" }
        assertEquals("scrum", mars.get("template_type").asString)

        // Opened from the list, it shows the components of a scrum project, as the seed's Zeus has them.
        val list = waitFor { main.childFragmentManager.fragments.firstNotNullOfOrNull { (it as? ProjectsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView) } }
        waitFor { list.children.firstOrNull { it.findViewById<TextView>(R.id.nameTextView)?.text == "Mars" } }.performClick()
        val page = waitFor { (top as? ProjectFragment)?.takeIf { it.view != null } }
        // Waits until the chip texts include one starting with Backlog.
        waitFor { page.view?.findViewById<ChipGroup>(R.id.chip_group)?.children?.map { (it as Chip).text.toString() }?.toList()?.takeIf { chips -> chips.any { it.startsWith("Backlog") } } }
        Unit
    }

    /** Hybrid checked in the form creates a hybrid project. */
    @Test
    fun aHybridProjectIsCreatedAsHybrid() = with(app) {
        createFromTheForm("Ceres", "CERES", R.id.hybrid)
        // Creation completes asynchronously, so the seed is read under server.read until Ceres
        // appears.
        val ceres = waitFor { server.read { server.seed.getAsJsonObject("agile").getAsJsonArray("projects").map { it.asJsonObject }.firstOrNull { it.get("name").asString == "Ceres" } } }
        assertEquals("hybrid", ceres.get("template_type").asString)
    }

    /** A kanban project opens on a board with a column for each state, and its creator's menu holds its settings. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun aKanbanProjectOpensOnItsBoardWithItsSettingsInTheMenu() = with(app) {
        val main = main
        createFromTheForm("Venus", "VENUS", R.id.kanban)
        val list = waitFor { main.childFragmentManager.fragments.firstNotNullOfOrNull { (it as? ProjectsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView) } }
        waitFor { list.children.firstOrNull { it.findViewById<TextView>(R.id.nameTextView)?.text == "Venus" } }.performClick()
        // Waits for a column titled Open on the kanban board.
        val board = waitFor { shown<KanbanBoardFragment>()?.view?.findViewById<TextView>(R.id.title)?.takeIf { it.text.toString() == "Open" } }
        StartDriver().snap(activity, "kanban-project")
        // project_setting lies outside the board's own view, so it is looked up from the root.
        board.rootView.findViewById<View>(R.id.project_setting).performClick()
        waitFor { shown<ListExpandableDialogFragment>()?.view?.let { textView(it, activity.getString(R.string.project_setting)) } }
        Unit
    }

    /** The settings' overview row (its base form) sends the template checked in it and introduces that template. */
    @Test
    fun theOverviewRowSendsAndIntroducesAWaterfallChoice() = with(app) {
        val row = ProjectOverviewViewModel()
        // viewCreator returns a function that builds the row's view for a given parent.
        val view = row.viewCreator()(FrameLayout(activity))
        row.bind(view)
        view.findViewById<EditText>(R.id.title_edit_text).setText("Juno")
        view.findViewById<EditText>(R.id.identifier_edit_text).setText("JUNO")
        view.findViewById<View>(R.id.water_fall).performClick()
        assertEquals("waterfall", row.getRequestData()!!["template_type"])
        assertEquals(activity.getString(R.string.waterfall_brief_introduction), view.findViewById<TextView>(R.id.brief).text.toString())
    }

    /** Opens the projects tab's form, fills in a name and an identifier, checks a template and creates the project. */
    private fun MainShell.createFromTheForm(name: String, identifier: String, template: Int) {
        // main is read once so the waits below use the same fragment.
        val main = main
        waitFor { main.view?.findViewById<View>(R.id.tab_project) }.performClick()
        waitFor { main.childFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.floatingActionButton)?.takeIf { b -> b.isShown } } }.performClick()
        val dialog = waitFor { (top as? CreateProjectFragment)?.view }
        waitFor { dialog.findViewById<EditText>(R.id.title_edit_text) }.setText(name)
        dialog.findViewById<EditText>(R.id.identifier_edit_text).setText(identifier)
        // template is the id of a template choice, such as R.id.hybrid or R.id.kanban.
        dialog.findViewById<View>(template).performClick()
        // Nothing waits here; callers wait for the project to reach the server.
        dialog.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)
    }
}
