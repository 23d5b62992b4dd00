/*
 * Builds an activity with a NavHostFragment whose child HostFragment offers a button and a board
 * container, then exercises the emoji picking parts. One test adds an emoji board and a
 * ReactionMenuFragment and records what their callbacks report. Another checks where the menu is
 * placed below its anchor, and the last checks that an open GlobalEmojiBoardFragment survives
 * saving and rebuilding the activity. Reused resource ids from the base module name the three
 * views.
 */
package com.evrovik.base.emoji

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.caverock.androidsvg.SVGImageView
import com.elnonia.common.Elnonia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EmojiBoardTest {

    /**
     * The board container takes the full width (-1 is MATCH_PARENT) and is 800 pixels tall,
     * matching the height used when the list is measured.
     */
    class HostFragment : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View =
            FrameLayout(requireContext()).apply {
                addView(Button(context).apply { id = OPEN })
                addView(FrameLayout(context).apply { id = BOARD }, FrameLayout.LayoutParams(-1, 800))
            }
    }

    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var navHost: NavHostFragment
    private lateinit var host: HostFragment

    @Before
    fun setUp() {
        Elnonia.install(RuntimeEnvironment.getApplication())
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        activity.setContentView(FrameLayout(activity).apply { id = CONTENT })
        navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(CONTENT, navHost).commitNow()
        host = HostFragment()
        navHost.childFragmentManager.beginTransaction().add(CONTENT, host).commitNow()
    }

    /**
     * Advances the main looper through the tasks due within one second of the Robolectric clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Repeats idle, read and a 10 ms sleep up to 9000 times, returning the first non-null value or
     * failing with timed out.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(9000) {
            idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun emojiBoardAndReactionMenuReturnTheChosenEmoji() {
        // The emoji board lists emoji_rule.json and hands the tapped emoji and backspace to its adapter.
        val picked = mutableListOf<String>()
        host.childFragmentManager.beginTransaction()
            .add(BOARD, emojiBoardFragment(EmojiBoardAdapter({ picked += it }, { picked += "<-" })), "board")
            .commitNow()
        val board = host.childFragmentManager.findFragmentByTag("board") as EmojiBoardFragment
        val list = board.binding.recyclerView
        val second = await {
            // The list is measured and laid out by hand at 480 by 800 on each round so that
            // RecyclerView binds rows. The second SVG child is taken once it has a click listener.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
            list.children.filterIsInstance<SVGImageView>().drop(1).firstOrNull()?.takeIf { it.hasOnClickListeners() }
        }
        second.performClick()
        board.binding.backspace.performClick()
        // The second emoji tapped and then the backspace marker arrive in that order.
        assertEquals(listOf("1f602", "<-"), picked)

        // The reaction menu reports the tapped reaction (not given before), then null on close.
        val reactions = mutableListOf<Pair<Int?, Boolean?>>()
        // An empty list means no reaction was given before, so the tapped one is reported with
        // selected false, and closing then reports null to null.
        ReactionMenuFragment(emptyList()) { type, selected -> reactions += type to selected }
            .show(host, host.requireView().findViewById(OPEN))
        idle()
        // The menu is added to the NavHostFragment's child manager.
        val menu = navHost.childFragmentManager.fragments.filterIsInstance<ReactionMenuFragment>().single()
        // Waits until the first child of expandable_dialog holds one view per ReactionType, so an
        // index into values() finds the matching icon.
        val icons = await { (menu.view?.findViewById<ViewGroup>(com.evrovik.base.R.id.expandable_dialog)?.getChildAt(0) as? ViewGroup)?.children?.toList()?.takeIf { it.size == ReactionType.values().size } }
        icons[ReactionType.values().indexOf(ReactionType.HEART)].performClick()
        assertEquals(listOf<Pair<Int?, Boolean?>>(ReactionType.HEART.value to false, null to null), reactions)
    }

    @Test
    fun reactionMenuOpensBelowAnAnchorNearTheTop() {
        val anchor = host.requireView().findViewById<View>(OPEN)
        ReactionMenuFragment(emptyList()) { _, _ -> }.show(host, anchor)
        val menu = await { navHost.childFragmentManager.fragments.filterIsInstance<ReactionMenuFragment>().singleOrNull() }
        val dialog = await { menu.view?.findViewById<View>(com.evrovik.base.R.id.expandable_dialog)?.takeIf { it.visibility == View.VISIBLE } }
        // The anchor's bottom edge in window coordinates: its y position plus its height.
        val anchorBottom = IntArray(2).also { anchor.getLocationInWindow(it) }[1] + anchor.height
        assertTrue((dialog.layoutParams as ViewGroup.MarginLayoutParams).topMargin > anchorBottom)
    }

    @Test
    fun anOpenEmojiBoardLetsTheActivityBeBuiltAgain() {
        // Calling open on an SVGImageView shows a GlobalEmojiBoardFragment through host.
        SVGImageView(host.requireContext()).open(host) { }
        await { navHost.childFragmentManager.fragments.filterIsInstance<GlobalEmojiBoardFragment>().singleOrNull() }
        // The activity saves its state with the board open, then a new one is built from it, as
        // after a rotation or a process restore.
        val saved = Bundle()
        // The controller is paused and stopped before saveInstanceState, following the activity
        // lifecycle.
        controller.pause().stop().saveInstanceState(saved)
        // Calling create with the saved bundle restores the fragments, so the new NavHostFragment
        // should again hold the board.
        val restored = Robolectric.buildActivity(AppCompatActivity::class.java).create(saved).get()
        val restoredNavHost = restored.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        assertTrue(restoredNavHost.childFragmentManager.fragments.any { it is GlobalEmojiBoardFragment })
    }

    private companion object {
        val CONTENT = com.evrovik.base.R.id.container
        val OPEN = com.evrovik.base.R.id.send
        val BOARD = com.evrovik.base.R.id.action_layout
    }
}
