/*
 * Shows one page of editor templates, limited to a single visibility, in a recycler view. The
 * companion factory stores a theia id and a visibility value in the arguments bundle. Lazy
 * properties read these back on first use and throw if they are absent. The theia id then selects
 * the shared EditorTemplatesViewModel through templatesViewModelKey. Once the view exists, the
 * recycler view is bound to that view model. On each templates emission, the matching templates
 * are wrapped as item definitions and the view is notified.
 */
package com.evrovik.base.text.rich.theia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.model.data.EditorTemplateVisibility
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.getSharedViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

class EditorTemplatesPagerFragment : Fragment() {
    private val theiaId by lazy {
        arguments?.getString(THEIA_ID) ?: throw Exception()
    }

    /**
     * The visibility is stored as its Int value. A missing bundle or a null from findByValue
     * throws, so the fragment has to be built through invoke.
     */
    private val visibility by lazy {
        arguments?.getInt(VISIBILITY)?.let {
            EditorTemplateVisibility.findByValue(it)
        } ?: throw Exception()
    }

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    /**
     * Being lazy, this is only resolved after the arguments are readable. A null from
     * getSharedViewModel for the key built from theiaId throws.
     */
    private val viewModel by lazy {
        getSharedViewModel<EditorTemplatesViewModel>(templatesViewModelKey(theiaId)) ?: throw Exception()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view comes from the binding delegate, so the inflater and container are not used
        // here.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.also {
            it.bind(viewModel, this)
            // Turning off clipping lets items scroll under the bottom padding that applySystemBars
            // adds.
            it.clipToPadding = false
            it.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            // Observing with viewLifecycleOwner ties the observer to the view, which can be
            // destroyed and recreated while the fragment lives.
            viewModel.templates.observe(viewLifecycleOwner) { list ->
                binding.recyclerView.also { recyclerView ->
                    // Only the templates of this page's visibility are shown.
                    recyclerView.getData().addAll(list.filter {
                        it.visibility == visibility
                    }.map {
                        EditorTemplateItemDefinition(it)
                    })
                    recyclerView.notifyChanged()
                }
            }
        }
    }

    companion object {
        private const val THEIA_ID = "EditorTemplatesPagerFragment.theiaId"

        private const val VISIBILITY = "EditorTemplatesPagerFragment.visibility"

        /**
         * Callers write EditorTemplatesPagerFragment(theiaId, visibility). This is the only path
         * shown that fills both argument keys.
         */
        operator fun invoke(theiaId: String, visibility: EditorTemplateVisibility) = EditorTemplatesPagerFragment().apply {
            arguments = Bundle().apply {
                putString(THEIA_ID, theiaId)
                putInt(VISIBILITY, visibility.value)
            }
        }
    }
}
