/*
 * A settings panel for choosing which tabs are pinned to the bar, at most MAX_VISIBLE_COUNT. show
 * adds it to the host's dialog container and reveals its background; close reverses both. On the
 * first fullTabs value, it copies the tabs in order into a local list and keeps each application's
 * FullTab in names; later values are ignored, so they do not overwrite edits. Each tap goes
 * through toggle, which rebuilds that list and redraws both the horizontal preview of pinned tabs
 * and the full list. save sends the list as a LinkedHashSet to AppRepository and closes at once,
 * without waiting for the result.
 */
package com.evrovik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.authScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.evrovik.base.tools.visible
import com.evrovik.databinding.FragmentTabSetttingBinding
import com.evrovik.model.AppRepository
import com.evrovik.model.data.FullTab
import com.evrovik.model.data.MAX_VISIBLE_COUNT
import com.evrovik.model.data.Tab
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged
import kotlinx.coroutines.launch

/**
 * Which tabs are pinned to the bar (at most [MAX_VISIBLE_COUNT]); shown over the main shell in its
 * dialog container. "Sure" stores the choice and sends it to the app config.
 */
class TabSettingFragment : Fragment() {

    companion object {
        private const val TAG = "TabSettingFragment"

        /**
         * replace swaps out any panel already in the container, so showing twice still leaves one
         * panel.
         */
        fun show(host: Fragment) {
            host.view?.findViewById<View>(R.id.dialog_background)?.visible()
            host.childFragmentManager.beginTransaction()
                .replace(R.id.dialog_container, TabSettingFragment(), TAG)
                .commit()
        }
    }

    private val binding by FragmentViewBindingProperty(FragmentTabSetttingBinding::class.java, null)

    private val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * Two list view models: one for the preview strip of pinned tabs, one for the full tab list.
     */
    private val preview = RecyclerViewViewModel.create()
    private val all = RecyclerViewViewModel.create()

    // The tabs in bar order, each with its pinned mark; filled from the shell's tabs once.
    private var tabs: List<Tab>? = null
    /**
     * Keyed by application id; a tab whose application is missing here is left out of both lists.
     */
    private var names: Map<Int, FullTab> = emptyMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = stringRes(R.string.tab_setting_title)
        binding.top.text = stringRes(R.string.tab_setting_hint, MAX_VISIBLE_COUNT)
        binding.preview.text = stringRes(R.string.tab_setting_preview)
        binding.sure.text = stringRes(R.string.tab_setting_sure)
        binding.preRecyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            bind(preview, this@TabSettingFragment)
        }
        binding.recyclerView.bind(all, this)
        binding.sure.setOnClickListener { save() }

        mainViewModel.fullTabs.observe(viewLifecycleOwner) { set ->
            if (tabs == null) {
                names = set.associateBy { it.tab.application }
                tabs = set.map { it.tab }
                show()
            }
        }
    }

    private fun show() {
        val tabs = tabs ?: return
        binding.preRecyclerView.run {
            getData().clear()
            // The preview keeps the list order: for tabs [A pinned, B, C pinned], it shows A, then
            // C.
            getData().addAll(tabs.filter { it.isVisible }.mapNotNull { names[it.application] }.map { PreviewItemDefinition(it) })
            notifyChanged()
        }
        binding.recyclerView.run {
            getData().clear()
            getData().addAll(tabs.mapNotNull { tab -> names[tab.application]?.let { TabItemDefinition(it, tab.isVisible) } })
            notifyChanged()
        }
    }

    // Pins or unpins a tab; it then stands between the pinned and the other tabs.
    private fun toggle(application: Int) {
        val tabs = tabs ?: return
        // first() throws if the application is absent; taps only come from rows built from this
        // same list.
        val tab = tabs.first { it.application == application }
        // A locked tab (notifications) always stays pinned.
        if (names[application]?.isLock == true) return
        // Unpinning is always allowed; pinning is refused with a toast once the pinned count
        // reaches the limit.
        if (!tab.isVisible && tabs.count { it.isVisible } >= MAX_VISIBLE_COUNT) {
            toast(stringRes(R.string.tab_setting_max, MAX_VISIBLE_COUNT))
            return
        }
        val changed = tab.copy(isVisible = !tab.isVisible)
        val rest = tabs - tab
        // For [A*, B*, C, D], toggling C gives [A*, B*, C*, D], and toggling A gives [B*, A, C,
        // D].
        this.tabs = rest.filter { it.isVisible } + changed + rest.filter { !it.isVisible }
        show()
    }

    private fun save() {
        // With no tabs loaded yet, nothing is saved and the panel just closes.
        val tabs = tabs ?: return close()
        val set = LinkedHashSet(tabs)
        // Launched from the activity-scoped view model, not from this fragment, which close
        // removes right after.
        mainViewModel.authScope.launch {
            try {
                AppRepository.setAppTabConfig(set)
            } catch (e: Exception) {
                // An exception without a message shows an empty toast; the panel is already
                // closed, and nothing is retried.
                toast(e.message ?: "")
            }
        }
        close()
    }

    private fun close() {
        // parentFragment is the host passed to show, whose background show revealed.
        parentFragment?.view?.findViewById<View>(R.id.dialog_background)?.gone()
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    /** A tab as the bar shows it. */
    private class PreviewItemDefinition(private val tab: FullTab) : ItemDefinition {
        override fun bind(itemView: View) {
            (itemView as TextView).run {
                text = tab.name
                // Puts the icon above the text, as a bar item shows it.
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, tab.drawable, 0, 0)
            }
        }

        override fun key(): Any = tab.menuId

        override fun viewCreator(): (ViewGroup) -> View = { parent ->
            TextView(parent.context).apply {
                // Each preview cell is a fixed 80dp wide in the horizontal strip.
                layoutParams = ViewGroup.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = android.view.Gravity.CENTER
                setPadding(0, dp(8), 0, dp(8))
            }
        }

        override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(tab.name))
    }

    /** A tab with its pinned mark; a tap pins or unpins it. */
    private inner class TabItemDefinition(private val tab: FullTab, private val pinned: Boolean) : ItemDefinition {
        override fun bind(itemView: View) {
            (itemView as TextView).run {
                text = tab.name
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    tab.drawable, 0, if (pinned) R.drawable.icon_tab_pinned else R.drawable.icon_tab_unpinned, 0
                )
                // Pinned tabs take the primary colour, and the others the muted text colour.
                setTextColor(colorRes(if (pinned) R.color.colorPrimary else R.color.text_muted))
                // toggle rebuilds both lists, so this row is replaced by one carrying the new
                // pinned mark.
                setOnClickListener { toggle(tab.tab.application) }
            }
        }

        override fun key(): Any = tab.menuId

        override fun viewCreator(): (ViewGroup) -> View = { parent ->
            TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48))
                gravity = android.view.Gravity.CENTER_VERTICAL
                compoundDrawablePadding = dp(16)
                setPadding(dp(16), 0, dp(16), 0)
            }
        }

        override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(tab.name), ContentItem(pinned))
    }
}
