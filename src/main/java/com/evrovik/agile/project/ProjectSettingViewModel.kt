/*
 * Builds the project settings list from a ProjectViewModel. Each time that model's project
 * LiveData emits, the current user is stored, the members are fetched in the auth scope, and the
 * result is posted into selectedUsers. loadContent rebuilds the rows from a given user list in
 * this order: the overview, the current user (not removable), the other members, an add row when
 * member editing is permitted, and the actions item.
 */
package com.evrovik.agile.project

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.getAuthScope
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Project
import com.evrovik.base.model.data.User
import com.evrovik.base.model.getSharedRoom
import com.elnonia.ui.recyclerview.LoadingState
import com.elnonia.ui.recyclerview.livedata.extension.notifyChanged
import com.elnonia.ui.recyclerview.livedata.extension.set
import kotlinx.coroutines.launch

class ProjectSettingViewModel(private val projectViewModel: ProjectViewModel) : CreateProjectViewModel() {
    /**
     * Lazy, so the project is read once on first access; later project emissions do not reach this
     * instance.
     */
    override val overviewViewModel: ProjectSettingOverviewViewModel by lazy {
        ProjectSettingOverviewViewModel(projectViewModel.project.value?.project)
    }
    override val selectedUsers: MediatorLiveData<List<User>> = MediatorLiveData()
    val actionsViewModel: ProjectSettingActionsViewModel by lazy {
        // The payload and member ids are passed as lambdas, so they are read only when the actions
        // model calls them.
        ProjectSettingActionsViewModel(project, overviewViewModel::getRequestData) { selectedUsers.value?.map { it.id } ?: emptyList() }
    }

    /**
     * Re-read on each access, unlike the project captured by the two lazy models.
     */
    private val project: Project? get() = projectViewModel.project.value?.project

    init {
        states.loadingState.set(LoadingState.LOADING)
        // postValue is used because it can be called from any thread.
        selectedUsers.addSource(projectViewModel.project) { fullProject ->
            getAuthScope().launch {
                val localRoom = getSharedRoom().await()
                // setMe runs before the members are posted, so getMe in loadContent sees the
                // stored user.
                localRoom.userDao().getMe()?.let { setMe(it) }
                val users = AgileRepository.getProjectMembers(fullProject.project.id)
                selectedUsers.postValue(users.toMutableList())
            }
        }
    }

    override fun loadContent(selectedUsers: List<User>) {
        states.loadingState.set(LoadingState.SUCCESS)
        // The same list is cleared and refilled in place; notifyChanged at the end publishes the
        // change.
        recyclerViewData.value.clear()
        val recyclerViewDataValue = recyclerViewData.value
        recyclerViewDataValue.add(overviewViewModel)

        val canEditUsers = AgilePermission.PROJECT_MEMBER_SETTING.isPermitted(project?.permissions)
        // With members A (me) and B, A is added fixed, and B is added removable only if
        // canEditUsers.
        val projectCreator = selectedUsers.firstOrNull { user -> user.id == getMe().id }
        projectCreator?.let { recyclerViewDataValue.add(UserItemViewModel(it, false) {}) }

        selectedUsers.forEach {
            if (it.id != getMe().id) {
                recyclerViewDataValue.add(UserItemViewModel(it, canEditUsers) { removeUser(it) })
            }
        }

        if (canEditUsers) {
            recyclerViewDataValue.add(AddUserItemViewModel { addUsers() })
        }

        recyclerViewDataValue.add(actionsViewModel)
        recyclerViewData.notifyChanged()
    }
}
