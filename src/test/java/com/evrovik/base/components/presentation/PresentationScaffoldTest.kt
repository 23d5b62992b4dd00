/*
 * Hosts a PresentationScaffold subclass in an activity after sign-in and checks how it turns
 * components into chips and content. Board builds its toolbar, chip group and content container in
 * code, and BoardViewModel supplies two components; the selected component gets a NameComponent
 * that shows its name in a NamePage. TablesBoard instead creates TablesComponent, whose shown
 * field records the presentation ComponentFragment asked it to display, or null after
 * clearContent.
 */
package com.evrovik.base.components.presentation

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.evrovik.base.auth.authRecord
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PresentationScaffoldTest {

    class NamePage : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            TextView(requireContext()).apply { text = requireArguments().getString("name") }
    }

    class NameComponent : SingleContentComponentFragment() {
        override fun createContent(): Fragment = NamePage().apply { arguments = Bundle().apply { putString("name", component.name) } }
    }

    class BoardViewModel : PresentationScaffoldViewModel("board") {
        /**
         * Two components; the first is expected to start checked and shown.
         */
        override val components = MutableLiveData(listOf(Component("todo", "To do"), Component("done", "Done")))
    }

    class TablesViewModel : ComponentViewModel("tables") {
        override val presentations = MutableLiveData<List<Presentation>>()
    }

    class TablesComponent : ComponentFragment() {
        override val viewModel by viewModels<TablesViewModel>()
        var shown: String? = null
        override fun switchPresentation(presentation: Presentation) { shown = presentation.name }
        override fun clearContent() { shown = null }
    }

    class TablesBoard : Board() {
        override fun createComponentFragment(component: Component): ComponentFragment = TablesComponent()
    }

    open class Board : PresentationScaffold() {
        /**
         * The views are lazy, so onCreateView and the scaffold's overridden properties refer to
         * the same instances, each built on first access with the fragment's context.
         */
        private val root by lazy { LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL } }
        override val toolbar by lazy { Toolbar(requireContext()) }
        override val chipGroup by lazy { ChipGroup(requireContext()) }
        override val chipGroupHorizontalScrollView by lazy { HorizontalScrollView(requireContext()).apply { addView(chipGroup) } }
        /**
         * The container gets a generated id so that child fragments can be added to it.
         */
        override val componentFragmentContainer by lazy { FrameLayout(requireContext()).apply { id = View.generateViewId() } }
        override val viewModel by viewModels<BoardViewModel>()
        override fun createComponentFragment(component: Component): ComponentFragment = NameComponent()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = root.apply {
            // The content container is added at 600 by 600 pixels.
            addView(toolbar); addView(chipGroupHorizontalScrollView); addView(componentFragmentContainer, 600, 600)
        }
    }

    /** Signs in and shows [board] in an activity. */
    private fun <T : Fragment> signedInShowing(board: T): T {
        startAuthFramework()
        val record = authRecord("u1", "token")
        runBlocking(Dispatchers.IO) { setCurrentAuthRecord(record) }
        awaitCachedRecord(record)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, board).commitNow()
        return board
    }

    @Test
    fun showsAChipPerComponentAndTheSelectedComponentsContent() {
        val board = signedInShowing(Board())

        // Polls for up to 9000 rounds of an idle and a 10 ms sleep until the single
        // NameComponent's single NamePage shows name, and returns null if it never does.
        fun shownPage(name: String): String? {
            repeat(9000) {
                shadowOf(Looper.getMainLooper()).idle()
                val text = board.childFragmentManager.fragments.filterIsInstance<NameComponent>().singleOrNull()
                    ?.childFragmentManager?.fragments?.filterIsInstance<NamePage>()?.singleOrNull()?.view as? TextView
                if (text?.text?.toString() == name) return name
                Thread.sleep(10)
            }
            return null
        }

        assertEquals("To do", shownPage("To do"))
        val chips = (0 until board.chipGroup.childCount).map { board.chipGroup.getChildAt(it) as Chip }
        // Chip labels are trimmed before comparison, and only the first chip starts checked.
        assertEquals(listOf("To do", "Done"), chips.map { it.text.toString().trim() })
        assertEquals(listOf(true, false), chips.map { it.isChecked })

        // Clicking the second chip is expected to replace the content with the Done page.
        chips[1].performClick()
        assertEquals("Done", shownPage("Done"))
    }

    @Test
    fun aPresentationListThatEmptiesAndComesBackIsShownAgain() {
        val board = signedInShowing(TablesBoard())

        // Returns the first non-null value of read, polling the same way as shownPage.
        fun <T> await(read: () -> T?): T? {
            repeat(9000) {
                shadowOf(Looper.getMainLooper()).idle()
                read()?.let { return it }
                Thread.sleep(10)
            }
            return null
        }

        // Waits until the TablesComponent exists and has a view before any presentations are
        // pushed to its view model.
        val component = await { board.childFragmentManager.fragments.filterIsInstance<TablesComponent>().singleOrNull()?.takeIf { it.view != null } }!!
        val tables = listOf(Presentation("all", "All tables"))
        component.viewModel.presentations.value = tables
        assertEquals("All tables", await { component.shown })
        // An empty list is expected to make ComponentFragment call clearContent, which leaves
        // shown null after one idle.
        component.viewModel.presentations.value = emptyList()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(component.shown)
        // Supplying the same list again must show it again instead of being ignored as unchanged.
        component.viewModel.presentations.value = tables
        assertEquals("All tables", await { component.shown })
    }
}
