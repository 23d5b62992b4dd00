/*
 * Shows a searchable list of users for one selector, with members and selected ids taken from a
 * view model shared under the selector id and drawn into a recycler view bound to a local view
 * model. Search input is passed to the shared view model. Each emission of members rebuilds the
 * list from row definitions cached per uid, so only the selection flag changes for rows already
 * built. Row toggles add or remove users in the shared view model. The single-pick callback
 * notifies callbacks registered for the selector id and then dismisses the enclosing
 * UserSelectorFragment.
 */
package com.evrovik.base.widgets.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentUserSelectorMembersBinding
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.stringRes
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class UserSelectorMembersFragment : Fragment() {

    private val binding: FragmentUserSelectorMembersBinding by FragmentViewBindingProperty(
        FragmentUserSelectorMembersBinding::class.java
    ) {
        // Emptying the cache in this block means the next members emission builds fresh row
        // definitions instead of reusing earlier ones.
        memberItemDefinitionMap.clear()
    }

    private val selectorId by lazy {
        // getString gives null when the key is missing, so this throws on a missing id as well as
        // on missing arguments.
        arguments?.getString("UserSelector.id") ?: throw Exception()
    }
    private val isMulti by lazy {
        // getBoolean returns false for a missing key, so this throws only when there are no
        // arguments at all.
        arguments?.getBoolean("UserSelector.multi") ?: throw Exception()
    }

    private val selectorViewModel by lazy {
        // Throws when no view model is registered under selectorId; a view model of another type
        // fails at the cast instead.
        getSharedViewModel(selectorId) as UserSelectorViewModel? ?: throw Exception()
    }

    private val innerViewModel by viewModels<InnerViewModel>()

    /**
     * Keyed by member uid, and filled with getOrPut: the isMulti, incoming-selected flag and
     * callbacks captured at first build stay fixed, and only isSelected is updated later.
     */
    private val memberItemDefinitionMap = mutableMapOf<String, UserSelectorMemberItemDefinition>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.searchBar.apply {
            setHint(stringRes(R.string.search_user))
            setOnInputChange(selectorViewModel.authScope) { keyword ->
                if (keyword.isEmpty()) {
                    // An empty keyword puts the list back into loading before the search runs, so
                    // the old results are not shown while the full list reloads.
                    this@UserSelectorMembersFragment.binding.recyclerView.setLoadingState(LoadingState.LOADING)
                    this@UserSelectorMembersFragment.binding.recyclerView.notifyChanged()
                }
                selectorViewModel.onSearch(keyword)
            }
        }

        binding.recyclerView.apply {
            // A zero change duration makes selection refreshes redraw rows at once, without a
            // cross-fade.
            itemAnimator?.changeDuration = 0
            applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            // With clipToPadding off, rows scroll into the bottom padding that applySystemBars
            // adds.
            clipToPadding = false
            bind(innerViewModel, this@UserSelectorMembersFragment)
            initLoadingState(LoadingState.LOADING)
        }

        selectorViewModel.membersWithSelected.observe(viewLifecycleOwner) { (members, selectedIds) ->
            when {
                // An empty list only switches to the EMPTY state; data is not cleared, and
                // notifyChanged below still runs.
                members.isEmpty() -> binding.recyclerView.setLoadingState(LoadingState.EMPTY)
                else -> {
                    binding.recyclerView.apply {
                        setLoadingState(LoadingState.SUCCESS)
                        // Rows are rebuilt in the order of members on every emission.
                        getData().clear()
                        members.forEach { member ->
                            val data = getData()
                            val item = memberItemDefinitionMap.getOrPut(member.uid) {
                                UserSelectorMemberItemDefinition(
                                    user = member,
                                    isMulti = isMulti,
                                    isSelected = selectedIds.contains(member.uid),
                                    isIncomingSelected = selectorViewModel.incomingSelectedIds.contains(
                                        member.uid
                                    ),
                                    selectorId = selectorId,
                                    onSelectedChanged = {
                                        if (it) {
                                            selectorViewModel.addSelectedUser(member)
                                        } else {
                                            selectorViewModel.removeSelectedUser(member)
                                        }
                                    },
                                    singleCallback = {
                                        singleSelectCallbacks[selectorId]?.invoke(it)
                                        singleNullableSelectCallbacks[selectorId]?.invoke(it)

                                        val fragment = this@UserSelectorMembersFragment.findParentFragment(
                                            UserSelectorFragment::class.java
                                        ) as? UserSelectorFragment
                                        fragment?.dismiss()
                                    })
                            }
                            // For example, a member cached as unselected that is in selectedIds in
                            // a later emission is flipped to selected here.
                            item.isSelected = selectedIds.contains(member.uid)
                            data.add(item)
                        }
                    }

                }
            }
            binding.recyclerView.notifyChanged()
        }

    }

    override fun onResume() {
        super.onResume()
        // Members are fetched again on every resume, and the results come back through
        // membersWithSelected.
        selectorViewModel.onGetAndSaveMembers()
    }

    // Delegates to the @Default factory found on RecyclerViewViewModel's companion object.
    class InnerViewModel : ViewModel(), RecyclerViewViewModel by RecyclerViewViewModel::class.let({ type ->
        val function = type.companionObject?.functions?.firstOrNull { function ->
            function.annotations.any { it.annotationClass == Default::class } &&
                    function.returnType.isSubtypeOf(type.createType())
        } ?: throw Exception("cannot find default by ${type.qualifiedName}")
        /**
         * The companion instance is passed as the receiver and nothing else, so the found function
         * must take no other parameters.
         */
        function.call(type.companionObjectInstance) as RecyclerViewViewModel
    })
}
