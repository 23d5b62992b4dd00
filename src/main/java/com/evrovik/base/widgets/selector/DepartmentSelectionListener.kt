/*
 * Turns a department's selected or unselected toggle into the matching call on the owning
 * fragment's departments view model, passing that department's inheritance relation along.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.components.tree.InheritanceRelation
import com.evrovik.base.model.data.DepartmentNode

internal class DepartmentSelectionListener(private val departmentsFragment: UserSelectorDepartmentsFragment, private val inheritanceRelation: InheritanceRelation<DepartmentNode>): ((Boolean) -> Unit) {
    override fun invoke(isSelected: Boolean) {
        // True selects and false unselects; this class keeps no state of its own.
        if (isSelected) {
            departmentsFragment.viewModel.onDepartmentSelected(inheritanceRelation)
        } else {
            departmentsFragment.viewModel.onDepartmentUnSelected(inheritanceRelation)
        }
    }
}
