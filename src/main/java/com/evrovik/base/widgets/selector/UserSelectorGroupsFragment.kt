/*
 * Shows user groups as collapsible sections in a RecyclerView, each with a header row and one row
 * per member, and passes selection changes on to a view model. The fragment is built through the
 * companion factory and reads its selector id and flags from arguments. It finds a shared selector
 * view model by that id and wraps it in a view model owned by this fragment. Each emission of
 * userGroupsWithSelectedIds rebuilds every group, and the row callbacks call addSelectedUsers or
 * removeSelectedUsers before refreshing the list. In single mode a member tap fires the callbacks
 * registered for the selector id and closes the enclosing selector.
 */
package com.evrovik.base.widgets.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.getSharedViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.ui.recyclerview.group.addGroup
import com.elnonia.ui.recyclerview.group.clearGroups
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * Needs the arguments set by the companion factory, because selectorId throws when they are
 * missing.
 */
internal class UserSelectorGroupsFragment : Fragment() {

    companion object {
        private const val SELECTOR_ID = "UserSelectorGroupsFragment.selectorId"
        private const val IS_MULTI = "UserSelectorGroupFragment.isMulti"

        private const val USER_GROUP_SELECTABLE = "UserSelectorGroupFragment.userGroupSelectable"

        /**
         * Stores all three values in the arguments Bundle, so they are still there when the system
         * recreates the fragment; the lazy properties below read them back.
         */
        fun invoke(
            selectorId: String,
            isMulti: Boolean,
            userGroupSelectable: Boolean
        ) = UserSelectorGroupsFragment().apply {
            arguments = Bundle().apply {
                putString(SELECTOR_ID, selectorId)
                putBoolean(IS_MULTI, isMulti)
                putBoolean(USER_GROUP_SELECTABLE, userGroupSelectable)
            }
        }

    }

    private val selectorId: String by lazy {
        // Throws on first access if the fragment was created without the factory, so the view
        // model lookups below fail the same way.
        arguments?.getString(SELECTOR_ID) ?: throw Exception()
    }

    private val isMulti: Boolean by lazy {
        // Falls back to false when there are no arguments, so single mode is the default.
        arguments?.getBoolean(IS_MULTI) ?: false
    }

    private val userGroupSelectable: Boolean by lazy {
        arguments?.getBoolean(USER_GROUP_SELECTABLE) ?: false
    }

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    /**
     * Looks up the view model shared with the other selector screens under the same selectorId and
     * throws if none is registered; member rows also read incomingSelectedIds from it.
     */
    private val selectorViewModel: UserSelectorViewModel by lazy {
        getSharedViewModel(selectorId) ?: throw Exception()
    }

    /**
     * The factory runs only when this fragment's ViewModelStore holds no instance yet, so the
     * wrapped selectorViewModel is captured once per store.
     */
    private val viewModel: UserSelectorGroupsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                UserSelectorGroupsViewModel(selectorViewModel) as T
        }).get(UserSelectorGroupsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater and container go unused because the view binding property inflates the
        // layout.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            recyclerView.clipToPadding = false
            recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            recyclerView.bind(viewModel, this@UserSelectorGroupsFragment)
            // Starts in the loading state, which stays until the first emission arrives.
            recyclerView.initLoadingState(LoadingState.LOADING)

            viewModel.userGroupsWithSelectedIds.observe(viewLifecycleOwner) {

                // A null group list is treated as empty, so it shows the empty state.
                val pairList = it.first.orEmpty()
                val selectedIds = it.second

                val recyclerView = binding.recyclerView

                if (pairList.isEmpty()) {
                    recyclerView.setLoadingState(LoadingState.EMPTY)
                } else {
                    recyclerView.setLoadingState(LoadingState.SUCCESS)
                    // Clears both the item data and the group registry before rebuilding, so each
                    // emission replaces the list instead of adding to it.
                    recyclerView.getData().clear()
                    recyclerView.clearGroups()

                    pairList.forEach {
                        val userGroup = it.first
                        val users = it.second

                        // Each group has its header at index 0 as the title and starts closed.
                        val group = Group(viewModel).apply group@{
                            this.id = userGroup.id
                            this.setFirstItemAsTitle()
                            this.defaultClose()
                            // The group counts as chosen when every member is already selected
                            val chosen = users.all { selectedIds.contains(it.id) }
                            // For a group with no users, all() returns true, so an empty group's
                            // header shows as fully selected.
                            data.add(
                                UserGroupItemDefinition(
                                    userGroup = userGroup,
                                    userCount = users.size,
                                    isMulti = isMulti,
                                    userGroupSelectable = userGroupSelectable,
                                    isUserGroupSelected = selectedIds.contains(userGroup.id),
                                    isAllUserSelected = chosen,
                                    onOpenClick = { _ ->
                                        this.openOrClose()
                                        recyclerView.notifyGroupChanged()
                                    },
                                    onAllUserSelectedChanged = { onSelected ->
                                        users.forEach {
                                            // selectedIds is the set from this emission and does
                                            // not change inside the loop; the refreshed set comes
                                            // with the next emission.
                                            val id = it.id
                                            // Users who were already selected when the selector
                                            // opened are skipped, so select-all never adds or
                                            // removes them.
                                            if (selectorViewModel.incomingSelectedIds.contains(
                                                    id
                                                )
                                            ) {
                                                return@forEach
                                            }
                                            // Example: members A, B and C, C already selected on
                                            // opening, selectedIds {A}. Turning select-all on adds
                                            // only B, and turning it off removes only A.
                                            if (onSelected && !selectedIds.contains(id)) {
                                                viewModel.addSelectedUsers(
                                                    listOf(
                                                        it.toMiniUser()
                                                    )
                                                )
                                            }
                                            if (!onSelected && selectedIds.contains(id)) {
                                                viewModel.removeSelectedUsers(
                                                    listOf(
                                                        it.toMiniUser()
                                                    )
                                                )
                                            }
                                        }
                                        recyclerView.notifyGroupChanged()
                                    },
                                    onUserGroupCheckedChanged = { onSelected ->
                                        if (onSelected) {
                                            // The group itself goes into the selection as a mini
                                            // user, which matches the check of userGroup.id
                                            // against selectedIds for the header state.
                                            viewModel.addSelectedUsers(listOf(userGroup.toMiniUser()))
                                        } else {
                                            viewModel.removeSelectedUsers(listOf(userGroup.toMiniUser()))
                                        }
                                    }
                                ).apply {
                                    // The header copies the group's open state when it is built,
                                    // and openOrClose in onOpenClick changes it later.
                                    isOpen = this@group.isOpen
                                }
                            )
                            users.forEach {
                                // Each member row follows the header in the same group, so opening
                                // or closing the group shows or hides these rows.
                                data.add(
                                    SelectorUserGroupMemberItemDefinition(
                                        user = it.toMiniUser(),
                                        isMulti = isMulti,
                                        isSelected = selectedIds.contains(it.id),
                                        isIncomingSelected = selectorViewModel.incomingSelectedIds.contains(
                                            it.id
                                        ),
                                        selectorId = selectorId,
                                        onSelectedChanged = { onSelected ->
                                            if (onSelected) {
                                                // A single tap only adds or removes the user, and
                                                // the header's select-all state updates when the
                                                // view model sends the next emission.
                                                viewModel.addSelectedUsers(
                                                    listOf(
                                                        it.toMiniUser()
                                                    )
                                                )
                                            } else {
                                                viewModel.removeSelectedUsers(
                                                    listOf(
                                                        it.toMiniUser()
                                                    )
                                                )
                                            }
                                            recyclerView.notifyGroupChanged()
                                        },
                                        singleCallback = {
                                            singleSelectCallbacks[selectorId]?.invoke(it)
                                            singleNullableSelectCallbacks[selectorId]?.invoke(it)

                                            val fragment = this@UserSelectorGroupsFragment
                                                .findParentFragment(UserSelectorFragment::class.java) as? UserSelectorFragment
                                            fragment?.dismiss()
                                        }
                                    )
                                )
                            }
                        }
                        // Groups are added in the order of the emitted list.
                        recyclerView.addGroup(group)
                    }
                }
                // Runs after both branches so the RecyclerView redraws even when only the empty
                // state was set.
                recyclerView.notifyGroupChanged()
            }
        }
    }

}
