/*
 * Shows a project's kanban view as a swimlane tab strip above a pager of board pages, driven by a
 * KanbanViewModel shared through the enclosing project page. The view starts in a loading state,
 * and each kanbanInfo emission switches it to the common state, rebuilds the tabs and installs a
 * new pager adapter. That adapter builds one KanbanBoardFragment per entry and status. Tab
 * selections are written back to the view model, while selectedSwimlanePosition selects the
 * matching tab, so selection flows both ways.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs
import com.evrovik.agile.R
import com.evrovik.agile.databinding.FragmentKanbanBinding
import com.evrovik.agile.model.data.KanbanEntry
import com.evrovik.agile.model.data.KanbanEntryStatus
import com.evrovik.agile.project.components.kanban.KanbanBoardFragment
import com.evrovik.agile.project.components.kanban.KanbanBoardFragmentArgs
import com.evrovik.agile.project.components.kanban.KanbanFragmentArgs
import com.evrovik.agile.project.components.kanban.KanbanViewModel
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnTabSelected
import com.elnonia.ui.kanban.adapter.KanbanPagerAdapter

class KanbanFragment : Fragment() {
    private val args: KanbanFragmentArgs by navArgs()

    /**
     * Created once per fragment instance, so a later onCreateView returns the same root.
     */
    private val binding: FragmentKanbanBinding by lazy {
        FragmentKanbanBinding.inflate(layoutInflater).also { binding ->
            binding.root.doOnApplyWindowInsets { v, insets, padding, margin ->
                val barInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
                )
                // Combining system bars with the IME takes the larger bottom inset of the two. For
                // example, an 8px margin with a 48px navigation bar gives 56, and with a 300px
                // keyboard gives 308.
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = margin.bottom + barInsets.bottom
                }
                // Insets are returned unconsumed so child views still receive them.
                insets
            }
        }
    }
    /**
     * Same owner as the kanban view model, and handed into its factory below.
     */
    private val projectViewModel: ProjectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }
    /**
     * Lazy because args and the project page are only available once attached. Scoped to the
     * project page and keyed by sceneId, where the boards of the scene look it up.
     */
    private val viewModel: KanbanViewModel by lazy {
        val owner: ViewModelStoreOwner = findProjectFragment()
        val key: String? = args.sceneId
        // The factory runs only when the owner's store has no instance under the requested key, so
        // sceneId is fixed at first creation.
        val provider = ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                KanbanViewModel(projectViewModel, args.sceneId) as T
        })
        // Keyed by scene when a scene id is available, default instance otherwise
        key?.let { provider.get(it, KanbanViewModel::class.java) }
            ?: provider.get(KanbanViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts in the loading constraint set until the first kanbanInfo emission switches to
        // common.
        binding.root.loadLayoutDescription(R.xml.fragment_kanban_state)
        binding.root.setState(R.id.loading, 0, 0)

        binding.swimlanes.doOnTabSelected {
            println("swimlanePosition, doOnTabSelected: ${binding.swimlanes.selectedTabPosition}")
            // Passes the selected tab's position.
            viewModel.saveSelectedSwimlaneId(binding.swimlanes.selectedTabPosition)
        }

        viewModel.kanbanInfo.observe(viewLifecycleOwner) { info ->
            // update UI
            binding.root.setState(R.id.common, 0, 0)
            // update swimlane
            binding.swimlanes.removeAllTabs()
            // Tabs are rebuilt from scratch on every emission. Only the saved swimlane's tab is
            // added selected, so the first tab is not selected (and saved) in its place.
            val selectedSwimlaneId = viewModel.getSelectedSwimlaneId()
            // Each tab is added selected only when its id matches the saved one.
            info.swimlanes.forEach { swimlane ->
                binding.swimlanes.newTab().also {
                    it.text = swimlane.name
                }.run { binding.swimlanes.addTab(this, swimlane.id == selectedSwimlaneId) }
            }
            // update board
            boardFragments.clear()
            // The cache is cleared just before installing a new adapter, so positions never map to
            // fragments built from an older entry list.
            binding.kanban.setPagerAdapter(object : KanbanPagerAdapter(this@KanbanFragment) {
                private val boardDataList = mutableListOf<Pair<KanbanEntry, KanbanEntryStatus>>()
                // Rebuilds boardDataList on each call. An unsplit entry gives one page and a split
                // entry gives two, uncompleted then completed. For example, entries A (unsplit)
                // and B (split) yield A/UNCOMPLETED, B/UNCOMPLETED, B/COMPLETED, for a count of 3.
                override fun getItemCount(): Int {
                    boardDataList.clear()
                    info.entries.forEach { entry ->
                        if (entry.isSplit.not()) {
                            boardDataList += entry to KanbanEntryStatus.UNCOMPLETED
                        } else {
                            boardDataList += entry to KanbanEntryStatus.UNCOMPLETED
                            boardDataList += entry to KanbanEntryStatus.COMPLETED
                        }
                    }
                    return boardDataList.size
                }

                override fun newFragment(position: Int): Fragment {
                    // Reuses the cached fragment for a position within the current adapter.
                    return boardFragments.getOrPut(position) {
                        // Relies on getItemCount having filled boardDataList first, and position
                        // must be below its size.
                        val (entry, status) = boardDataList[position]
                        KanbanBoardFragment().also {
                            it.arguments = KanbanBoardFragmentArgs(
                                args.sceneId, entry, status
                            ).toBundle()
                        }
                    }
                }
            })
        }
        viewModel.selectedSwimlanePosition.observe(viewLifecycleOwner) {
            println("swimlanePosition, selectedSwimlanePosition: ${it}")
            // Skipping a matching position avoids reselecting the tab, which would fire the tab
            // listener and save again.
            if (binding.swimlanes.selectedTabPosition == it) return@observe
            // getTabAt returns null for an out-of-range position, in which case nothing is
            // selected.
            binding.swimlanes.getTabAt(it)?.select()
        }
    }

    /**
     * Page position to board fragment, valid only for the adapter installed by the latest
     * emission.
     */
    private val boardFragments = mutableMapOf<Int, KanbanBoardFragment>()
}
