/*
 * Builds the main shell's tab bar from MainViewModel.fullTabs. Pinned tabs become bar items, up to
 * MAX_VISIBLE_COUNT, and the rest fill a list inside a drop menu that a "more" item opens. init
 * wires the views and listeners; it must run once the fragment's view exists, since it observes
 * with viewLifecycleOwner. Each fullTabs value rebuilds the bar menu and the drop list and keeps
 * the selection valid, while the selectedBottomItemId observer only marks the checked menu item.
 * Picking a tab, in the bar or in the list, closes the drop menu and writes its id to the shared
 * view model.
 */
package com.evrovik

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.navigation.NavigationBarView
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.databinding.LayoutMoreBoardBinding
import com.evrovik.model.data.FullTab
import com.evrovik.model.data.MAX_VISIBLE_COUNT
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * The main shell's tab bar: the pinned tabs (at most [MAX_VISIBLE_COUNT]) stand in [navigationBarView],
 * the others in the drop menu that its "more" item opens; a pick sets MainViewModel.selectedBottomItemId.
 */
class TabHelper(
    private val fragment: Fragment,
    private val navigationBarView: NavigationBarView,
    private val dropMenu: ConstraintLayout,
    private val dropMenuSpace: View,
    private val dropMenuContent: ScrollView,
    private val dropMenuContentLayout: FrameLayout,
) {

    /**
     * Scoped to the activity, so this helper and the shell's fragments share one selection and one
     * tab set.
     */
    private val viewModel by fragment.activityViewModels<MainViewModel>()

    /**
     * Inflated without being attached; init places it in the drop menu's content layout.
     */
    private val moreBoard = LayoutMoreBoardBinding.inflate(LayoutInflater.from(fragment.requireContext()), dropMenuContentLayout, false)

    /**
     * A separate list view model that holds the drop menu's rows.
     */
    private val moreTabs = RecyclerViewViewModel.create()

    // The tabs in the bar, by menu id
    private var barTabs: List<FullTab> = emptyList()

    fun init() {
        // Emptied first, so the layout holds only the board afterwards.
        dropMenuContentLayout.removeAllViews()
        dropMenuContentLayout.addView(moreBoard.root)
        moreBoard.title.text = stringRes(R.string.more)
        moreBoard.edit.text = stringRes(R.string.tab_setting_edit)
        moreBoard.edit.setOnClickListener {
            closeDropMenu()
            TabSettingFragment.show(fragment)
        }
        moreBoard.recyclerView.bind(moreTabs, fragment)
        dropMenuSpace.setOnClickListener { closeDropMenu() }

        // Returning false for "more" keeps the current tab checked while the menu toggles;
        // returning true lets the bar check the picked tab.
        navigationBarView.setOnItemSelectedListener { item ->
            if (item.itemId == R.id.more) {
                if (dropMenu.visibility == View.VISIBLE) closeDropMenu() else openDropMenu()
                false
            } else {
                closeDropMenu()
                // Written only on a change, so observers do not re-run for the same id.
                if (viewModel.selectedBottomItemId.value != item.itemId) viewModel.selectedBottomItemId.value = item.itemId
                true
            }
        }
        // Reselecting a bar tab still closes the drop menu.
        navigationBarView.setOnItemReselectedListener { item ->
            if (item.itemId == R.id.more) {
                if (dropMenu.visibility == View.VISIBLE) closeDropMenu() else openDropMenu()
            } else {
                closeDropMenu()
            }
        }

        viewModel.fullTabs.observe(fragment.viewLifecycleOwner) { tabs -> setTabs(tabs) }
        viewModel.selectedBottomItemId.observe(fragment.viewLifecycleOwner) { checkSelected(it) }
    }

    private fun setTabs(tabs: Set<FullTab>) {
        // Keeps the fullTabs order; pinned tabs past MAX_VISIBLE_COUNT join the others in the drop
        // menu.
        val pinned = tabs.filter { it.tab.isVisible }.take(MAX_VISIBLE_COUNT)
        val others = tabs.filter { it !in pinned }
        barTabs = pinned
        navigationBarView.menu.run {
            clear()
            // The order argument is the index, so the bar keeps the order of fullTabs.
            pinned.forEachIndexed { index, tab ->
                add(0, tab.menuId, index, tab.name).setIcon(tab.drawable)
            }
            // The "more" item exists only when tabs are left over, and it comes last.
            if (others.isNotEmpty()) {
                add(0, R.id.more, pinned.size, stringRes(R.string.more)).setIcon(R.drawable.icon_bottom_bar_more)
            }
        }
        // The rebuilt bar has lost its badge: the last unread count shows again.
        viewModel.unreadNotificationNumber.value?.let { viewModel.unreadNotificationNumber.value = it }
        moreBoard.recyclerView.run {
            getData().clear()
            getData().addAll(others.map { MoreTabItemDefinition(it) })
            notifyChanged()
        }
        // A selected tab that the team no longer has gives way to the first one.
        val selected = viewModel.selectedBottomItemId.value
        // With an empty set, the current selection is kept and only re-checked.
        if (selected != null && tabs.none { it.menuId == selected } && tabs.isNotEmpty()) {
            viewModel.selectedBottomItemId.value = tabs.first().menuId
        } else {
            checkSelected(selected)
        }
    }

    private fun checkSelected(itemId: Int?) {
        itemId ?: return
        val menu = navigationBarView.menu
        // A tab that lives in the drop menu has no bar item, so "more" is checked instead; if
        // neither item exists, nothing changes.
        val item = menu.findItem(itemId) ?: menu.findItem(R.id.more) ?: return
        item.isChecked = true
    }

    private fun openDropMenu() {
        dropMenu.visible()
    }

    private fun closeDropMenu() {
        dropMenu.gone()
        // Resets the scroll position, so the next opening starts at the top.
        dropMenuContent.scrollTo(0, 0)
    }

    /** A tab of the drop menu: a tap shows its content and closes the menu. */
    private inner class MoreTabItemDefinition(private val tab: FullTab) : ItemDefinition {

        override fun bind(itemView: View) {
            (itemView as TextView).run {
                text = tab.name
                setCompoundDrawablesRelativeWithIntrinsicBounds(tab.drawable, 0, 0, 0)
                setOnClickListener {
                    closeDropMenu()
                    viewModel.selectedBottomItemId.value = tab.menuId
                }
            }
        }

        /**
         * Keyed by menu id, which stays the same for a tab when the list is rebuilt.
         */
        override fun key(): Any = tab.menuId

        override fun viewCreator(): (ViewGroup) -> View = { parent ->
            TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48))
                gravity = android.view.Gravity.CENTER_VERTICAL
                compoundDrawablePadding = dp(16)
                setPadding(dp(16), 0, dp(16), 0)
            }
        }

        override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(tab.name), ContentItem(tab.tab.isVisible))
    }
}
