/*
 * Shows a page picker for one wiki space at a time. Tapping the space chip opens a dialog of
 * spaces. Picking a space clears the page list, shows loading and asks the view model for that
 * space's pages. The pages come back together with the set of expanded ids and are flattened
 * recursively into one list, each row carrying its depth. Selected pages live in a shared view
 * model looked up by the navigation uuid, which the rows, the confirm button and the
 * selected-pages screen all read or change.
 */
package com.evrovik.wiki.page.selector

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.withAlpha
import com.evrovik.wiki.SpaceItemDefinition
import com.evrovik.wiki.databinding.FragmentPageSelectorAdvanceBinding
import com.evrovik.wiki.model.data.InheritedPage
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class PageSelectorAdvanceFragment : Fragment() {

    private val args: PageSelectorAdvanceFragmentArgs by navArgs()
    private val binding: FragmentPageSelectorAdvanceBinding by FragmentViewBindingProperty(
        FragmentPageSelectorAdvanceBinding::class.java,
        null
    )
    /**
     * Lookup keyed by args.uuid can yield null, so every selection access below is null-safe and
     * does nothing when no shared model exists.
     */
    private val selectorViewModel by lazy { getSharedViewModel<PageSelectorViewModel>(args.uuid) }
    /**
     * Scoped to this fragment through a factory that ignores modelClass and always builds this
     * type.
     */
    internal val viewModel: PageSelectorAdvanceViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PageSelectorAdvanceViewModel() as T
        })[PageSelectorAdvanceViewModel::class.java]
    }
    private val spacesViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SpacesViewModel() as T
        })[SpacesViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter animation waits for the view's first pre-draw, so it starts only once the
        // layout is ready.
        postponeEnterTransition()
        OneShotPreDrawListener.add(view) { startPostponedEnterTransition() }

        binding.apply {
            toolbar.apply {
                applySystemBars(EdgeToEdge.MARGIN_TOP)
                init()
                setTitle(stringRes(com.evrovik.wiki.R.string.select_page_title))
            }

            space.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(colorRes(com.evrovik.wiki.R.color.blue_500).withAlpha(0.1f))
                // A 100 dp corner radius rounds the ends of the chip over its faint 10% blue fill.
                cornerRadius = 100.dp().toFloat()
            }
            space.setOnClickListener {
                binding.spacesDialog.expand()
            }
            // Every space change throws away the old rows and shows loading before fetching, so
            // pages from the previous space never stay on screen; the results arrive through
            // pagesWithOpenedIds.
            viewModel.selectedSpace.observe(viewLifecycleOwner) { space ->
                binding.spaceName.text = space.name
                // Color.parseColor throws IllegalArgumentException when space.color is not a
                // colour string it can parse.
                binding.spaceIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(space.color))
                contentRecyclerView.apply {
                    data.clear()
                    setLoadingState(LoadingState.LOADING)
                    notifyChanged()
                }
                viewModel.getPagesBySpace(space.id)
            }

            spacesRecyclerView.bind(spacesViewModel, this@PageSelectorAdvanceFragment)
            viewModel.spaces.observe(viewLifecycleOwner) { spaces ->
                if (spaces.isEmpty()) {
                    spacesRecyclerView.setLoadingState(LoadingState.EMPTY)
                } else {
                    // A non-empty list rebuilds every row; each row selects its space and closes
                    // the dialog when tapped.
                    spacesRecyclerView.setLoadingState(LoadingState.SUCCESS)
                    spacesRecyclerView.data.clear()
                    spaces.forEach { space ->
                        spacesRecyclerView.data.add(object : SpaceItemDefinition(space) {

                            // Every anonymous row returns this same type value.
                            override fun type(): Any {
                                return "SpaceItemDefinition"
                            }

                            override fun bind(itemView: View) {
                                super.bind(itemView)
                                // Clears whatever background the base bind left on the row.
                                itemView.setBackgroundColor(Color.TRANSPARENT)
                                itemView.setOnClickListener {
                                    viewModel.setSelectedSpace(space)
                                    binding.spacesDialog.close()
                                }
                            }
                        }.apply {
                            // The favourite marker is hidden in this picker.
                            showFavorite = false
                        })
                    }
                }
                spacesRecyclerView.notifyChanged()
            }

            contentRecyclerView.bind(viewModel, this@PageSelectorAdvanceFragment)
            // Each emission rebuilds the whole flattened tree from depth 0 with the latest
            // expanded ids.
            viewModel.pagesWithOpenedIds.observe(viewLifecycleOwner) { (pages, openedIds) ->
                contentRecyclerView.apply {
                    data.clear()
                    setLoadingState(if (pages.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                    addPageItemDefinitions(pages, 0, openedIds)
                    notifyChanged()
                }
            }
            // The confirm button is enabled only while at least one page is selected.
            selectorViewModel?.selectedPages?.observe(viewLifecycleOwner) { pages ->
                binding.sure.isEnabled = pages.isNotEmpty()
            }

            selected.setOnClickListener {
                // Set just before navigating, so the forward shared-axis animation applies to this
                // navigation.
                exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                findNavController().navigate(SelectedPagesFragment.deepLink(args.uuid))
            }

            sure.setOnClickListener {
                // Does nothing when there is no shared model or its value is null.
                selectorViewModel?.selectedPages?.value?.let {
                    pageSelectorSure(args.uuid, it)
                }
            }
        }
    }

    companion object {
        fun deepLink(uuid: String): Uri {
            // The uuid is put into the query without escaping.
            return Uri.parse("evrovik://wiki/page-selector-advance?uuid=$uuid")
        }
    }

    /**
     * Depth-first flattening. A parent row is added before its children, and children are added
     * only when the parent's id is in openedIds. Example: A is opened and has children A1 and A2,
     * B is closed and has child B1. The rows become A at level 0, A1 and A2 at level 1, then B at
     * level 0; B1 is left out.
     */
    internal fun addPageItemDefinitions(
        pages: List<InheritedPage>,
        level: Int,
        openedIds: Set<String>
    ) {
        // The selected ids are read again on each recursive call, so rows show the shared
        // selection as it is when the list is built.
        val selectedPageIds =
            selectorViewModel?.selectedPages?.value?.map { it.id }?.toSet() ?: emptySet()
        pages.forEach {
            val definition = PageSelectorItemDefinition(
                it.page,
                level,
                it.children,
                viewModel.openedIds,
                true
            ) { selected ->
                if (selected) {
                    selectorViewModel?.addSelectedPage(it.page)
                } else {
                    selectorViewModel?.removeSelectedPage(it.page)
                }
            }.also { definition ->
                definition.selected = selectedPageIds.contains(it.page.id)
                // Only selectable when known to be outside the pages already picked elsewhere
                definition.selectable =
                    outerSelectedPageIdsMap[args.uuid]?.contains(it.page.id) == false
            }
            binding.contentRecyclerView.data.add(definition)

            if (openedIds.contains(it.page.id)) {
                // Recursion deepens the level by one for each opened generation.
                addPageItemDefinitions(it.children, level + 1, openedIds)
            }
        }
    }
}
