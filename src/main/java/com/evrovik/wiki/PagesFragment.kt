/*
 * Shows a toolbar over a recycler list that is handed to a PagesViewModel kept in the activity's
 * scope, so that model outlives this fragment's view. A custom factory builds that model from the
 * activity-scoped LibraryActivityViewModel. Each value from its pages LiveData goes back into
 * loadPages while the view is alive. Window insets push the toolbar and the list's end away from
 * the system bars.
 */
package com.evrovik.wiki

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.tools.init
import com.evrovik.wiki.databinding.FragmentPagesBinding
import com.elnonia.ui.recyclerview.binder.bind

class PagesFragment : Fragment() {
    /**
     * Lazy, so every onCreateView call returns the same root.
     */
    private val binding: FragmentPagesBinding by lazy {
        FragmentPagesBinding.inflate(layoutInflater)
    }

    internal val libraryViewModel by activityViewModels<LibraryActivityViewModel>()

    /**
     * Keyed to the activity's store, so the factory runs only when no PagesViewModel exists there
     * yet; otherwise the existing instance is reused.
     */
    private val viewModel: PagesViewModel by lazy {
        ViewModelProvider(
            this@PagesFragment.requireActivity(),
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    PagesViewModel(libraryViewModel) as T
            })[PagesViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.let {
            it.bind(viewModel, viewLifecycleOwner)
            // Lets items scroll into the bottom inset padding instead of being cut off at it.
            it.clipToPadding = false
        }
        binding.toolbar.apply {
            init()
            setNavigationOnClickListener {
                // Closes the whole activity, not just this fragment.
                requireActivity().finishAfterTransition()
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Uses a margin, so the toolbar's own height is unchanged.
                topMargin = systemBars.top
            }
            binding.recyclerView.updatePadding(bottom = systemBars.bottom)
            // Returned unconsumed, so child views still receive them.
            insets
        }
        viewModel.pages.observe(viewLifecycleOwner) {
            // Observing on viewLifecycleOwner stops these calls once the view is destroyed.
            viewModel.loadPages(it)
        }
    }
}
