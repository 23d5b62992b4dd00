/*
 * Shows a bottom dialog listing the members behind one uuid and lets a permitted user add or
 * remove members or change their roles. The uuid comes from the fragment arguments and selects an
 * adapter from memberSelectorMap. The uuid and adapter together build the view model, so all three
 * resolve lazily on first use in onViewCreated. The view model's members LiveData rebuilds the
 * list, its permission LiveData toggles the add button, and its two toast events show and dismiss
 * a loading toast. Adding opens a user picker over the locally stored users and passes on only
 * people who are not members yet.
 */
package com.evrovik.base.widgets.selector

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentParticipantsBinding
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class MemberSelectorFragment : UnderToolBarBottomDialogFragment() {

    private val binding by FragmentViewBindingProperty(
        FragmentParticipantsBinding::class.java, null
    )

    /**
     * The key must match the one the opener writes into the arguments; if it is missing, the first
     * access throws, which happens when onViewCreated reads memberAdapter.title.
     */
    internal val uuid by lazy {
        arguments?.getString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid")
            ?: throw Exception("MemberSelectorFragment need a uuid")
    }

    /**
     * If memberSelectorMap has no entry for this uuid, the first access throws.
     */
    internal val memberAdapter by lazy {
        memberSelectorMap[uuid]
            ?: throw Exception("can not find a MemberSelectorAdapter with $uuid in memberSelectorMap")
    }

    internal val viewModel by lazy {
        // ViewModelProvider keeps one instance per fragment, so the factory runs only when no
        // instance exists yet; later calls reuse it with its original uuid and adapter.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MemberSelectorViewModel(uuid, memberAdapter) as T
        }).get(
            MemberSelectorViewModel::class.java
        )
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.header.title.setText(this.memberAdapter.title)
        binding.header.selected.gone()
        binding.header.remove.gone()
        binding.header.sure.setText(R.string.add.stringRes())
        // Sets the starting visibility from the adapter; the permission observer below overrides
        // it whenever that LiveData emits.
        binding.header.sure.visibility = if (this.memberAdapter.permission) View.VISIBLE else View.GONE
        binding.header.close.setOnClickListener {
            this.dismiss()
        }
        binding.header.sure.setOnClickListener {
            // Takes a snapshot of the members at click time; a value that has not been emitted yet
            // counts as no members.
            val members = this.viewModel.members.value ?: emptyList()
            selectUsers(
                this,
                adapter = object : UserSelectorAdapter() {
                    override var incomingSelectedStrategy = IncomingSelectedStrategy.UN_SELECTABLE
                    // The candidates are every user in the room database, turned into MiniUser.
                    // emitSource keeps the list current as that table changes, and the block runs
                    // in the view model's authScope context.
                    override fun onFetchMembersLiveData(): LiveData<List<MiniUser>> = liveData(
                        viewModel.authScope.coroutineContext
                    ) {
                        val room = sharedRoom.await()
                        emitSource(room.userDao().getLiveAllUsers().map { users ->
                            users.map { it.toMiniUser() }
                        })
                    }

                    override suspend fun onGetAndSaveMembers() {
                    }

                },
                selected = members.map { it.miniUser }.toTypedArray()
            ) { selectedUsers ->
                // only add users that are not members yet
                val uids = selectedUsers.map { it.uid }.toMutableList()
                // For example, with selected uids [a, b, c] and existing member a, addMembers
                // receives [b, c].
                members.forEach {
                    uids.remove(it.miniUser.uid)
                }
                this.viewModel.addMembers(uids)
            }
        }
        binding.recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        binding.recyclerView.bind(this.viewModel, this)
        // Stays in the loading state until members first emits.
        binding.recyclerView.setLoadingState(LoadingState.LOADING)
        this.viewModel.permission.observe(this.viewLifecycleOwner) {
            binding.header.sure.visibility = if (it) View.VISIBLE else View.GONE
        }
        this.viewModel.members.observe(this.viewLifecycleOwner) {
            binding.recyclerView.run {
                // Clearing first makes sure no stale rows remain under the empty state.
                if (it.isEmpty()) {
                    data.clear()
                    setLoadingState(LoadingState.EMPTY)
                } else {
                    // Each emission rebuilds the whole list rather than patching it.
                    setLoadingState(LoadingState.SUCCESS)
                    data.clear()
                    // Any application other than the three listed falls back to the same project
                    // label as AGILE.
                    val pilot = when (memberAdapter.application) {
                        Application.AGILE -> {
                            R.string.pilot_project.stringRes()
                        }
                        Application.WIKI -> {
                            R.string.pilot_space.stringRes()
                        }
                        Application.SHIP -> {
                            R.string.pilot_product.stringRes()
                        }
                        else -> {
                            R.string.pilot_project.stringRes()
                        }
                    }
                    // Each row reads permission.value!!, so permission must already hold a value
                    // when members emits a non-empty list.
                    it.forEach { roleUser ->
                        this.data.add(
                            MemberItemDefinition(
                                permission = this@MemberSelectorFragment.viewModel.permission.value!!,
                                roleUser = roleUser,
                                pilotName = pilot,
                                setRole = {
                                    selectRole(memberAdapter.application, roleUser.role) { role ->
                                        this@MemberSelectorFragment.viewModel.setRole(roleUser.miniUser.uid, role.id)
                                    }
                                },
                                onRemove = {
                                    this@MemberSelectorFragment.viewModel.removeMember(roleUser.miniUser.uid)
                                }
                            )
                        )
                    }
                }
                // Runs in both branches, so the view refreshes after a clear as well as after a
                // rebuild.
                notifyChanged()
            }
        }
        this.viewModel.toastStartEvent.observe(this.viewLifecycleOwner) {
            LoadingToast.show(this.context)
        }
        this.viewModel.toastEndEvent.observe(this.viewLifecycleOwner) {
            LoadingToast.dismiss(this.context)
        }
    }
}
