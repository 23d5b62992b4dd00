package com.evrovik.wiki.ext

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.wiki.databinding.FragmentWorkItemPagesPagerBinding
import com.evrovik.wiki.page.selector.selectPages
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * A work item's related pages (a pager of the work item screen): their count, the pages (a long press
 * offers removing the relation), and "add" relates pages picked in the page picker.
 */
class WorkItemPagesPagerFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(FragmentWorkItemPagesPagerBinding::class.java, null)

    private val args by lazy { WorkItemPagesPagerFragmentArgs.fromBundle(requireArguments()) }

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PagesPagerViewModel(args.workItemId) as T
        })[PagesPagerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            bind(viewModel, this@WorkItemPagesPagerFragment)
            initLoadingState()
            viewModel.pages.observe(viewLifecycleOwner) { pages ->
                binding.count.text = pages.size.toString()
                data.clear()
                pages.forEach { page -> data.add(RelatedPageViewModel(page) { viewModel.deletePageRelation(page.id) }.apply { treeType = false }) }
                setLoadingState(if (pages.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        binding.add.setOnClickListener {
            selectPages(viewModel.pages.value.orEmpty().map { it.id }) { viewModel.relatePages(it) }
        }
        viewModel.toastStart.observe(viewLifecycleOwner) { LoadingToast.show(context) }
        viewModel.toastFinish.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
    }
}
