/*
 * Maps a user node's toggle to adding or removing a USER-type MiniUser, built from the node's id,
 * name and avatar, in the shared selector view model.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.model.data.DepartmentNode
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.MiniUserType

internal class UserNodeSelectionListener(private val departmentsFragment: UserSelectorDepartmentsFragment, private val node: DepartmentNode): ((Boolean) -> Unit) {
    override fun invoke(isSelected: Boolean) {
        if (isSelected) {
            // A null avatar becomes an empty string, and removal gets a newly built MiniUser with
            // the same fields, not the instance passed when adding.
            departmentsFragment.selectorViewModel.addSelectedUser(MiniUser(node.id, node.name, node.avatar ?: "", MiniUserType.USER))
        } else {
            departmentsFragment.selectorViewModel.removeSelectedUser(MiniUser(node.id, node.name, node.avatar ?: "", MiniUserType.USER))
        }
    }
}
