package com.evrovik.wiki.ext

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.wiki.R
import com.evrovik.wiki.SharedPagesInterface
import com.evrovik.wiki.databinding.FragmentAgileProjectSpaceBinding
import com.evrovik.wiki.selectSpace
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The space a project is associated with, as its page tree. Without one, the empty state offers
 * (when allowed) to pick a space; the floating button removes the association.
 */
class AgileProjectSpaceFragment : Fragment(), SharedPagesInterface {
    private val binding by FragmentViewBindingProperty(FragmentAgileProjectSpaceBinding::class.java, null)

    private val args by lazy { AgileProjectSpaceFragmentArgs.fromBundle(requireArguments()) }

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = AgileProjectSpaceViewModel(args.projectId) as T
        })[AgileProjectSpaceViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            bind(viewModel, this@AgileProjectSpaceFragment)
            initLoadingState()
        }
        viewModel.space.observe(viewLifecycleOwner) { space ->
            if (space == null) {
                binding.empty.visible()
                binding.floatingButton.gone()
                if (args.canRelateSpace) binding.emptyButton.visible() else binding.emptyButton.gone()
            } else {
                binding.empty.gone()
                binding.floatingButton.visible()
            }
        }
        viewModel.pagesWithOpenedIds.observe(viewLifecycleOwner) { (pages, openedIds) ->
            binding.recyclerView.run {
                data.clear()
                addPageItemDefinitions(viewModel, data, pages, openedIds, true)
                setLoadingState(if (pages.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        binding.emptyButton.setOnClickListener { selectSpace { viewModel.setSpace(it.id) } }
        binding.floatingButton.setOnClickListener {
            val name = viewModel.space.value?.name.orEmpty()
            alter(stringRes(R.string.confirm_remove_agile_space) + name + stringRes(R.string.confirm_remove_agile_space_suffix)) {
                viewModel.removeSpace()
            }
        }
        viewModel.toastStart.observe(viewLifecycleOwner) { LoadingToast.show(context) }
        viewModel.toastFinish.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
        viewModel.refresh()
    }
}
