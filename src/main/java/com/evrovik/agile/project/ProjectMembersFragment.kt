/*
 * Lists a project's members and, when the arguments allow edits, lets members be added and
 * removed. ProjectMembersViewModel loads the list when it is created. After every change it sends
 * the complete member id list and then reads the list back from the repository. Each emission
 * rebuilds all rows, with the add row last when editable.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.fragment.navArgs
import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.model.data.User
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.selectUsers
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import kotlinx.coroutines.launch

/**
 * The project's members (nav_project's projectMembersFragment, opened from the project menu).
 * With [ProjectMembersFragmentArgs.editable], members can be added and removed; the current user
 * stays.
 */
class ProjectMembersFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(PageToolbarRecyclerViewBinding::class.java, null)

    private val args: ProjectMembersFragmentArgs by navArgs()

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ProjectMembersViewModel(args.projectId) as T
        })[ProjectMembersViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.init()
        binding.toolbar.title = stringRes(R.string.project_members)
        val recyclerView = binding.recyclerView
        // Adds 15dp of horizontal padding and keeps the existing vertical padding.
        recyclerView.setPadding(dp(15), recyclerView.paddingTop, dp(15), recyclerView.paddingBottom)
        recyclerView.bind(viewModel, this)
        recyclerView.initLoadingState(LoadingState.LOADING)
        // With no auth record, me is null, so no member is excluded from removal.
        val me = tryGetCurrentAuthRecord()?.userId
        viewModel.members.observe(viewLifecycleOwner) { members ->
            recyclerView.data.clear()
            // A row offers removal only when editing is allowed and the member is not the
            // signed-in user.
            members.forEach { user ->
                recyclerView.data.add(UserItemViewModel(user, args.editable && user.id != me) { viewModel.remove(user) })
            }
            if (args.editable) {
                // The selector receives the current member ids, and the ids it returns go to add.
                recyclerView.data.add(AddUserItemViewModel {
                    selectUsers(this, members.map { it.id }) { viewModel.add(it) }
                })
            }
            recyclerView.setLoadingState(LoadingState.SUCCESS)
            recyclerView.notifyChanged()
        }
    }
}

class ProjectMembersViewModel(private val projectId: String) : ViewModel(),
    RecyclerViewViewModel by RecyclerViewViewModel.create() {

    val members = MutableLiveData<List<User>>()

    /**
     * Loads only once, when the view model is created. A recreated view reuses the value already
     * held.
     */
    init {
        load()
    }

    private fun load() {
        authScope.launch { members.postValue(AgileRepository.getProjectMembers(projectId)) }
    }

    /**
     * Sends the full list without this user, for example [a, b, c] minus b gives [a, c].
     */
    fun remove(user: User) = save(members.value.orEmpty().map { it.id } - user.id)

    /**
     * Merges and removes duplicates, for example [a, b] plus [b, d] gives [a, b, d].
     */
    fun add(userIds: List<String>) = save((members.value.orEmpty().map { it.id } + userIds).distinct())

    /**
     * Sends the whole list, then re-reads it instead of editing members locally, so the shown list
     * is whatever the repository returns. postValue is used because this runs inside a coroutine.
     */
    private fun save(userIds: List<String>) {
        authScope.launch {
            AgileRepository.setProjectMembers(projectId, userIds)
            members.postValue(AgileRepository.getProjectMembers(projectId))
        }
    }
}
