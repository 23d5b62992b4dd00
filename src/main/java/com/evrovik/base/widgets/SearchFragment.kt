package com.evrovik.base.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.authScope
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.base.databinding.FragmentSearchBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.init

/**
 * Search page over a SearchViewModel: a keyword typed in the search bar runs viewModel.search, and
 * subclasses bind the results to recyclerView. Shown as a page of another screen (which supplies
 * the keyword itself), its own app bar is hidden.
 */
abstract class SearchFragment<VM : SearchViewModel> : Fragment() {

    protected val binding: FragmentSearchBinding by FragmentViewBindingProperty(
        FragmentSearchBinding::class.java, null
    )

    abstract val viewModel: VM

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (parentFragment != null && parentFragment !is NavHostFragment) {
            binding.appBar.gone()
        } else {
            binding.toolbar.init()
            binding.searchBar.setOnInputChange(viewModel.authScope) { keyword ->
                viewModel.search(keyword)
            }
        }
    }
}
