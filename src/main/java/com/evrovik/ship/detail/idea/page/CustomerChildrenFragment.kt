/*
 * Lists the customers of the idea that the enclosing detail screen shows. The page's view model is
 * built from the detail fragment's view model and stored in the detail fragment's ViewModelStore,
 * so every visit to this page during one detail screen reuses one instance. onViewCreated binds
 * the list and starts it loading. Each emission of customers then replaces every row and sets the
 * empty or success state from that emission alone.
 */
package com.evrovik.ship.detail.idea.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.ship.databinding.FragmentIdeaTicketBinding
import com.evrovik.ship.detail.idea.IdeaDetailFragment

import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The customers page of an idea's detail screen.
 */
class CustomerChildrenFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentIdeaTicketBinding::class.java, null)

    private val detailFragment: IdeaDetailFragment
        get() = requireFindParentFragment(IdeaDetailFragment::class.java) as IdeaDetailFragment

    /**
     * The factory runs only when the detail fragment's store has no CustomerChildrenViewModel yet.
     * The first access must therefore happen while this page is attached under an
     * IdeaDetailFragment.
     */
    private val viewModel: CustomerChildrenViewModel by lazy {
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CustomerChildrenViewModel(detailFragment.viewModel) as T
        })[CustomerChildrenViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            bind(viewModel, this@CustomerChildrenFragment)
            initLoadingState(LoadingState.LOADING)
            // The observer is tied to the view's lifecycle, so a recreated view does not stack a
            // second observer. A null list counts as empty and clears the rows.
            viewModel.customers.observe(viewLifecycleOwner) { items ->
                setLoadingState(if (items.isNullOrEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                data.clear()
                items?.forEach { data.add(CustomerItemDefinition(it)) }
                notifyChanged()
            }
        }
    }
}
