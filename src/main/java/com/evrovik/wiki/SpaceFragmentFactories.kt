package com.evrovik.wiki

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evrovik.base.widgets.selector.selectUsers
import com.evrovik.wiki.selector.SpaceUserSelectorAdapter

/**
 * Makes the space's view model for the space id in the fragment's arguments.
 */
internal fun spaceViewModelFactory(fragment: SpaceFragment) = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SpaceViewModel(SpaceFragmentArgs.fromBundle(fragment.requireArguments()).spaceId) as T
}

/**
 * Makes the page tree's view model over the fragment's space view model.
 */
internal fun pagesViewModelFactory(fragment: SpaceFragment) = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PagesViewModel(fragment.spaceViewModel) as T
}

/**
 * What the create-folder menu calls with the folder name, the page it goes under and the picked
 * icon: creates the folder and closes the menu.
 */
internal fun SpaceFragment.createFolderCallback(dialog: PageExpandDialogFragment): (String, String, String?) -> Unit =
    { folderName, parentId, emojiIcon ->
        dialog.dismiss()
        viewModel.createPageFolder(folderName, parentId, emojiIcon)
    }

/**
 * Shows the space's members in the user selector.
 */
internal fun SpaceFragment.membersAction(editMember: Boolean): () -> Unit = {
    selectUsers(SpaceUserSelectorAdapter(spaceViewModel.spaceId)) { }
}

internal fun SpaceFragment.settingAction(): () -> Unit = {
    findNavController().navigate(SpaceFragmentDirections.actionSpaceFragmentToSpaceSettingFragment(spaceViewModel.spaceId))
}

internal fun SpaceFragment.advancedAction(): () -> Unit = {
    findNavController().navigate(SpaceFragmentDirections.actionSpaceFragmentToSpaceAdvancedSettingFragment(spaceViewModel.spaceId))
}

internal fun SpaceFragment.draftAction(): () -> Unit = {
    findNavController().navigate(SpaceFragmentDirections.actionSpaceFragmentToSpaceDraftFragment(spaceViewModel.spaceId))
}
