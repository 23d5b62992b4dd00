/*
 * Shows a space's draft pages from SpaceDraftViewModel, loaded by space id. The list is fetched on
 * every resume and again when the editor returns RESULT_OK. A tap on a row opens the draft in the
 * wiki editor. The row's more button opens a PageExpandDialogFragment whose publish and delete
 * actions show a LoadingToast, which the view model's publish and delete events dismiss.
 */
package com.evrovik.wiki

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.text.rich.wiki.StartWikiEditorContract
import com.evrovik.base.text.rich.wiki.wikiEditor
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * A space's drafts: a tap opens the draft in the editor, the more menu publishes or deletes it.
 */
class SpaceDraftFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(PageToolbarRecyclerViewBinding::class.java, null)
    private val args by navArgs<SpaceDraftFragmentArgs>()

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SpaceDraftViewModel(args.spaceId) as T
        })[SpaceDraftViewModel::class.java]
    }

    /**
     * It is registered as a property initializer, so it exists before the fragment is started, as
     * the Activity Result API requires. Any result other than RESULT_OK leaves the list as it is.
     */
    private val wikiEditorLauncher = registerForActivityResult(StartWikiEditorContract()) {
        if (it == Activity.RESULT_OK) viewModel.getDrafts()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.init()
        binding.toolbar.title = stringRes(R.string.space_draft_box)
        binding.recyclerView.run {
            bind(viewModel, this@SpaceDraftFragment)
            initLoadingState()
            // Each emission rebuilds all rows, and each row's actions capture its own page.
            viewModel.drafts.observe(viewLifecycleOwner) { drafts ->
                data.clear()
                drafts.forEach { page ->
                    data.add(DraftPageItemDefinition(page, { wikiEditor(wikiEditorLauncher, page.id) }) { more ->
                        PageExpandDialogFragment().run {
                            // Both actions show the loading toast first, and it stays until the
                            // matching event observer below dismisses it.
                            actions = listOf(
                                more.context.iconTextSpan(stringRes(R.string.page_publish), iconMap["publish"]?.unicode.orEmpty()) to {
                                    LoadingToast.show(more.context)
                                    viewModel.publishDraftPage(page.id)
                                },
                                more.context.iconTextSpan(stringRes(R.string.page_more_delete), iconMap["trash"]?.unicode.orEmpty(), colorRes(com.evrovik.base.R.color.red)) to {
                                    LoadingToast.show(more.context)
                                    viewModel.deleteDraftPage(page.id)
                                },
                            )
                            show(more)
                        }
                    })
                }
                // An empty list switches to the EMPTY state instead of showing no rows.
                setLoadingState(if (drafts.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        // Any emission dismisses the toast. The event's value is not read, so every outcome closes
        // it alike.
        viewModel.publishEvent.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
        viewModel.deleteEvent.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
    }

    override fun onResume() {
        super.onResume()
        // This also runs after onViewCreated on first display, so it performs the initial load as
        // well as each reload on return.
        viewModel.getDrafts()
    }
}
