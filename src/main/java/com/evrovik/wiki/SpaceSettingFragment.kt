/*
 * Edits a space's basic settings on top of the space's shared SpaceViewModel, which must already
 * be registered under the space id. One overview row edits the request map of
 * SpaceSettingViewModel, and the toolbar's create item saves it. The create event shows a loading
 * toast and leaves the screen once saving is no longer in progress.
 */
package com.evrovik.wiki

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.init
import com.evrovik.base.tools.State
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * A space's basic settings (name, description), saved from the toolbar's menu.
 */
class SpaceSettingFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(PageToolbarRecyclerViewBinding::class.java, null)
    private val args by navArgs<SpaceSettingFragmentArgs>()

    /**
     * Resolved on first use; when no shared view model is registered under the space id, the
     * access throws.
     */
    private val spaceViewModel by lazy { getSharedViewModel<SpaceViewModel>(args.spaceId) ?: throw Exception() }

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SpaceSettingViewModel(spaceViewModel) as T
        })[SpaceSettingViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.init()
        binding.toolbar.title = stringRes(R.string.space_setting)
        // Reuses the create-space menu, whose create item saves these settings.
        binding.toolbar.inflateMenu(R.menu.menu_create_space)
        binding.toolbar.menu.findItem(R.id.create).setOnMenuItemClickListener {
            viewModel.saveSpace()
            true
        }
        binding.recyclerView.run {
            bind(viewModel, this@SpaceSettingFragment)
            initLoadingState()
            viewModel.spaceSetting.observe(viewLifecycleOwner) {
                data.clear()
                // One row holds all fields. It is rebuilt on each spaceSetting emission with the
                // current basic-setting permission, and edits go into the view model's requestMap
                // through saveEditText.
                data.add(SpaceSettingOverviewItemDefinition(
                    spaceViewModel.getSpacePermission(WikiPermission.SPACE_BASIC_SETTING),
                    viewModel.requestMap
                ) { key, value -> viewModel.saveEditText(key, value) })
                // With a single row there is no empty state, so the list always ends in SUCCESS.
                setLoadingState(LoadingState.SUCCESS)
                notifyChanged()
            }
        }
        viewModel.createEvent.observe(viewLifecycleOwner) {
            // Every state other than LOADING dismisses the toast and navigates up, so the screen
            // closes whatever the outcome.
            if (it == State.LOADING) {
                LoadingToast.show(context)
            } else {
                LoadingToast.dismiss(context)
                findNavController().navigateUp()
            }
        }
    }
}
