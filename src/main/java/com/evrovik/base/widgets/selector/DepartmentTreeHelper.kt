/*
 * Maps each tree node to a row by its type. USER and GUEST nodes both become
 * DepartmentMemberItemDefinition rows built the same way, and any other type becomes a
 * DepartmentItemDefinition. createTreeItemDefinition fixes the incoming selection when a row is
 * built. configTreeItemDefinition then sets isSelected again from the fragment's live selections:
 * department ids for departments, user uids for members.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.components.tree.InheritanceRelation
import com.evrovik.base.components.tree.TreeNodeItemDefinition
import com.evrovik.base.components.tree.TreeViewHelper
import com.evrovik.base.components.tree.TreeViewModelHelper
import com.evrovik.base.model.data.DepartmentNode
import com.evrovik.base.model.data.DepartmentNodeType

/**
 * Draws the department tree of the user selector: departments as expandable rows, users and guests
 * as member rows. Each pass refreshes the rows' selection from the selector's selected users.
 */
internal class DepartmentTreeHelper(
    private val departmentsFragment: UserSelectorDepartmentsFragment,
    treeViewModelHelper: TreeViewModelHelper<DepartmentNode>,
) : TreeViewHelper<DepartmentNode>(treeViewModelHelper) {

    override fun createTreeItemDefinition(inheritanceRelation: InheritanceRelation<DepartmentNode>): TreeNodeItemDefinition {
        val node = inheritanceRelation.node
        val isMulti = departmentsFragment.isMulti
        // Only member rows use this flag, matched on the node id.
        val isIncomingSelected = departmentsFragment.selectorViewModel.incomingSelectedIds.contains(node.id)
        return when (node.type) {
            DepartmentNodeType.USER.value -> DepartmentMemberItemDefinition(
                node, isMulti, isIncomingSelected, departmentsFragment.selectorId,
                UserNodeSelectionListener(departmentsFragment, node),
                SingleSelectDispatcher(departmentsFragment)
            )
            DepartmentNodeType.GUEST.value -> DepartmentMemberItemDefinition(
                node, isMulti, isIncomingSelected, departmentsFragment.selectorId,
                UserNodeSelectionListener(departmentsFragment, node),
                SingleSelectDispatcher(departmentsFragment)
            )
            else -> DepartmentItemDefinition(
                node, isMulti, DepartmentSelectionListener(departmentsFragment, inheritanceRelation)
            )
        }
    }

    override fun configTreeItemDefinition(treeNodeItemDefinition: TreeNodeItemDefinition) {
        // The base configuration runs first, so the isSelected value set below replaces anything
        // the base class sets.
        super.configTreeItemDefinition(treeNodeItemDefinition)
        val id = treeNodeItemDefinition.node.id
        when (treeNodeItemDefinition) {
            is DepartmentItemDefinition -> treeNodeItemDefinition.isSelected =
                departmentsFragment.viewModel.selectedDepartmentIds.value.orEmpty().contains(id)
            is DepartmentMemberItemDefinition -> treeNodeItemDefinition.isSelected =
                departmentsFragment.selectorViewModel.selectedUsers.value.orEmpty().any { it.uid == id }
        }
    }
}
