/*
 * Opens the shared dialogs over a host fragment inside a NavHostFragment and checks that a tap
 * comes back through each dialog's callback. setUp builds that hierarchy. Each test then looks the
 * dialog up in the nav host's child fragment manager, finds a view by its text or id, and clicks
 * it. Where a choice closes the dialog, the test checks that the dialog is gone. A two-second idle
 * after each show or click lets transactions and animations finish.
 */
package com.evrovik.base.widgets.dialog

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.base.R
import com.evrovik.base.widgets.SortBottomDialog
import com.evrovik.base.widgets.SortType
import com.evrovik.base.widgets.sort
import com.elnonia.common.Elnonia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogFrameworkTest {

    class HostFragment : Fragment() {
        /**
         * The button with id OPEN is the anchor view passed to show().
         */
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View =
            FrameLayout(requireContext()).apply { addView(Button(context).apply { id = OPEN; text = "open" }) }
    }

    class TitlelessActionDialog : ActionDialogFragment() {
        /**
         * Returning null leaves the action dialog without a title.
         */
        override fun onCreateTitleLayout(dialog: ConstraintLayout): View? = null
    }

    private lateinit var navHost: NavHostFragment
    private lateinit var host: HostFragment

    @Before
    fun setUp() {
        Elnonia.install(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The nav host is added under CONTENT, and the host fragment's transaction uses the same
        // id, which then resolves inside the nav host's view.
        activity.setContentView(FrameLayout(activity).apply { id = CONTENT })
        navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(CONTENT, navHost).commitNow()
        host = HostFragment()
        navHost.childFragmentManager.beginTransaction().add(CONTENT, host).commitNow()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * single() fails unless exactly one fragment of that type is present.
     */
    private inline fun <reified T : Fragment> shown(): T =
        navHost.childFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Searches depth-first for a TextView with exactly this text. runCatching swallows the throw
     * from each branch that has no match, so NoSuchElementException escapes only when no branch
     * matches.
     */
    private fun View.withText(text: String): View =
        if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { runCatching { group.getChildAt(it).withText(text) }.getOrNull() } }
            ?: throw NoSuchElementException(text)

    @Test
    fun expandableListAndActionSheetOpenAndReturnTheChoice() {
        var picked: String? = null
        ListExpandableDialogFragment().apply {
            actions.add(ExpandableAction("Rename") { picked = "Rename" })
            actions.add(ExpandableAction("Archive") { picked = "Archive" })
        }.show(host.requireView().findViewById<View>(OPEN))
        idle()
        // Clicking the row runs that action's lambda and closes the dialog.
        shown<ListExpandableDialogFragment>().requireView().withText("Archive").performClick()
        idle()
        assertEquals("Archive", picked)
        assertTrue(navHost.childFragmentManager.fragments.none { it is ListExpandableDialogFragment })

        var action = 0
        TitlelessActionDialog().apply {
            // The test relies on each row carrying its action's first value as its view id, so
            // findViewById(12) finds Move, and the same 12 reaches onActionListener.
            actions = arrayListOf(DialogAction(11, null, "Copy"), DialogAction(12, null, "Move"))
            onActionListener = { action = it }
        }.show(host.requireView().findViewById<View>(OPEN))
        idle()
        shown<TitlelessActionDialog>().requireView().findViewById<View>(12).performClick()
        assertEquals(12, action)
    }

    @Test
    fun bottomSortDialogReturnsTheChosenFieldAndOrder() {
        var result: Pair<Int, String>? = null
        // Starts ascending on "title". The map's entries are offered in insertion order, with the
        // values shown and the keys returned.
        sort(host, SortType.ASC.value, "title", linkedMapOf("title" to "Title", "due" to "Due")) { type, by ->
            result = type to by
        }
        idle()
        val view = shown<SortBottomDialog>().requireView()
        (view.withText("Due").parent as View).performClick()
        view.findViewById<View>(R.id.desc).performClick()
        view.findViewById<View>(R.id.sure).performClick()
        idle()
        // The result carries the key "due", not its label, together with the order chosen before
        // sure.
        assertEquals(SortType.DESC.value to "due", result)
        assertTrue(navHost.childFragmentManager.fragments.none { it is SortBottomDialog })
    }

    companion object {
        private const val CONTENT = 0x7f0f0001
        private const val OPEN = 0x7f0f0002
    }
}
