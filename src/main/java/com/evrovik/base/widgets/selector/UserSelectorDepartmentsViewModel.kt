/*
 * Backs the department-tree page of a user selector. It loads a department tree from the
 * repository, expands its first root, and hands the tree to a tree helper. It also derives which
 * departments count as fully selected from the parent selector's selected users. Selecting or
 * unselecting a department collects every user and guest beneath it and adds them to, or removes
 * them from, the parent selector. List behaviour is delegated to a RecyclerViewViewModel obtained
 * through reflection.
 */
package com.evrovik.base.widgets.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.components.tree.InheritanceRelation
import com.evrovik.base.components.tree.InheritedTreeViewModelHelper
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.DepartmentNode
import com.evrovik.base.model.data.DepartmentNodeType
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.MiniUserType
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.notNull
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.changedWith
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Calls the @Default factory declared in RecyclerViewViewModel's companion object.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // Only the first annotated function whose return type fits is used, and it is
                // called with the companion instance as its receiver.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached only when the companion is missing or has no suitable annotated function.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

internal class UserSelectorDepartmentsViewModel(
    private val selectorViewModel: UserSelectorViewModel,
    private val selectorId: String,
    private val application: Int? = null
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * The repository is called inside the auth-scoped coroutine context, and only once this
     * LiveData becomes active.
     */
    private val departmentInheritances: LiveData<List<InheritanceRelation<DepartmentNode>>> =
        liveData(authScope.coroutineContext) {
            val tree = BaseRepository.getUserSelectorDepartmentsTree(application)
            if (tree.isNotEmpty()) {
                // Uses treeHelper, which is declared later in the class; this works because the
                // builder block runs only after construction, when the LiveData is observed.
                treeHelper.addOpenedId(tree.first().node.id)
            }
            emit(tree)
        }

    val treeHelper = InheritedTreeViewModelHelper(departmentInheritances.notNull())

    /**
     * Recomputed from the selected users and the tree together. A null on either side yields an
     * empty set rather than an error.
     */
    val selectedDepartmentIds: MutableLiveData<Set<String>> =
        selectorViewModel.selectedUsers.changedWith(departmentInheritances)
            .map { (selectedUsers, tree) ->
                val selectedUserIds = selectedUsers?.map { it.uid }?.toSet() ?: emptySet()
                val selectedDepartmentIds = mutableSetOf<String>()
                tree?.forEach {
                    addDepartmentIdToSelectedIfAllChildrenSelected(it, selectedUserIds, selectedDepartmentIds)
                }
                selectedDepartmentIds.toSet()
            }
            .mutable()

    /**
     * Returns whether every user and guest under this node is selected, and records the id of each
     * department that passes. Example: if D holds u1 and sub-department S with u2, then selecting
     * {u1, u2} records S and D, while selecting only {u2} records S alone.
     */
    private fun addDepartmentIdToSelectedIfAllChildrenSelected(
        departmentInheritance: InheritanceRelation<DepartmentNode>,
        selectedUserIds: Set<String>, result: MutableSet<String>
    ): Boolean {
        var allChildrenSelected = true
        val department = departmentInheritance.node
        val children = departmentInheritance.children

        // Every child is still walked after an earlier failure, so fully selected
        // sub-departments get their ids recorded.
        for (child in children) {
            // Child types other than department, user and guest are skipped and do not affect the
            // result.
            when (child.node.type) {
                DepartmentNodeType.DEPARTMENT.value -> {
                    if (addDepartmentIdToSelectedIfAllChildrenSelected(child, selectedUserIds, result).not()) {
                        allChildrenSelected = false
                    }
                }
                DepartmentNodeType.USER.value, DepartmentNodeType.GUEST.value -> {
                    if (selectedUserIds.contains(child.node.id).not()) {
                        allChildrenSelected = false
                    }
                }
            }
        }

        when {
            // For a department with no members, the outcome of the loop is replaced: it counts as
            // selected only if its id was already recorded earlier in this pass.
            department.type == DepartmentNodeType.DEPARTMENT.value && department.memberCount == 0 -> {
                allChildrenSelected = result.contains(department.id)
            }
        }

        if (allChildrenSelected) {
            result.add(department.id)
        }
        return allChildrenSelected
    }

    private fun findAllUsersInDepartment(
        inheritanceRelation: InheritanceRelation<DepartmentNode>,
        users: MutableSet<MiniUser>,
    ) {
        inheritanceRelation.children.forEach {
            when (it.node.type) {
                DepartmentNodeType.DEPARTMENT.value -> {
                    findAllUsersInDepartment(it, users)
                }
                DepartmentNodeType.USER.value -> {
                    // Under the UN_SELECTABLE strategy, users who were already selected when the
                    // selector opened are left out.
                    if (adapter.incomingSelectedStrategy != IncomingSelectedStrategy.UN_SELECTABLE
                        || selectorViewModel.incomingSelectedIds.contains(it.node.id).not()
                    ) {
                        // A missing avatar becomes an empty string.
                        users.add(MiniUser(it.node.id, it.node.name, it.node.avatar ?: "", MiniUserType.USER))
                    }
                }
                DepartmentNodeType.GUEST.value -> {
                    if (adapter.incomingSelectedStrategy != IncomingSelectedStrategy.UN_SELECTABLE
                        || selectorViewModel.incomingSelectedIds.contains(it.node.id).not()
                    ) {
                        users.add(MiniUser(it.node.id, it.node.name, it.node.avatar ?: "", MiniUserType.USER))
                    }
                }
            }
        }
    }

    /**
     * Looked up by selectorId on first use. It throws if no adapter is registered under that id.
     */
    private val adapter by lazy { adapters[selectorId] ?: throw Exception() }

    fun onDepartmentSelected(inheritanceRelation: InheritanceRelation<DepartmentNode>) {
        val users = mutableSetOf<MiniUser>()
        // Collecting into a set means a user reached through more than one path is passed on only
        // once.
        findAllUsersInDepartment(inheritanceRelation, users)
        selectorViewModel.addSelectedUsers(users)
    }

    fun onDepartmentUnSelected(inheritanceRelation: InheritanceRelation<DepartmentNode>) {
        val users = mutableSetOf<MiniUser>()
        // Uses the same traversal as selection, so the users removed match those that selecting
        // this department would add.
        findAllUsersInDepartment(inheritanceRelation, users)
        selectorViewModel.removeSelectedUsers(users)
    }

}
