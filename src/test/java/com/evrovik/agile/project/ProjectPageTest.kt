package com.evrovik.agile.project

import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProjectPageTest {

    private val standIn = ProjectPageStandIn(ZEUS)

    @After
    fun tearDown() = standIn.close()

    @Test
    fun opensTheProjectWithItsComponentsAndItsMenu() = with(standIn) {
        // The project's name, and its enabled components as chips (the disabled table is left out).
        assertEquals("Zeus", waitFor { page().view?.findViewById<TextView>(R.id.toolbar_title)?.text?.toString()?.takeIf { it.isNotEmpty() } })
        assertEquals(listOf("Backlog", "Defects", "Sprints", "Releases"),
            waitFor { chips().map { it.text.toString().substringBefore(" | ") }.takeIf { it.size == 4 } })

        // With the basic setting permission, the menu offers members, settings, advanced and recycle bin.
        waitFor { page().viewModel.basicSettingPermission.value }
        page().requireView().findViewById<TextView>(R.id.project_setting).performClick()
        val menu = waitFor { find<ListExpandableDialogFragment>() }
        assertEquals(4, menu.actions.size)
    }
}
