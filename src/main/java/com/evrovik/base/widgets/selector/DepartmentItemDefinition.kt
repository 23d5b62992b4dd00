/*
 * Renders one department row in a tree list, building on TreeNodeItemDefinition and calling its
 * bind first. The row shows the name with the member count and chooses an icon by rule order. It
 * shows the check view only in multi mode. A row click flips the check view's selected state,
 * copies it into isSelected and reports it. Rows are keyed by department id, and isSelected is the
 * only content value, so a change in selection is what marks the row as changed.
 */
package com.evrovik.base.widgets.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.R
import com.evrovik.base.components.tree.TreeNodeItemDefinition
import com.evrovik.base.databinding.ItemUserSelectorDepartmentBinding
import com.evrovik.base.model.data.DepartmentNode
import com.evrovik.base.model.data.DepartmentNodeType
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem

class DepartmentItemDefinition(
    private val departmentNode: DepartmentNode,
    private val isMulti: Boolean,
    private val onSelectedChanged: (checked: Boolean) -> Unit
) : TreeNodeItemDefinition(departmentNode) {
    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_user_selector_department, parent, false)
        }
    }

    override fun key(): Any {
        return this.departmentNode.id
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        val binding = ItemUserSelectorDepartmentBinding.bind(itemView)

        // For example, name "Sales" with memberCount 12 is shown as "Sales(12)".
        binding.teamName.text = "${this.departmentNode.name}(${departmentNode.memberCount})"

        if (isMulti) {
            binding.check.visible()
        } else {
            binding.check.gone()
        }
        // The check uses View.isSelected and not a checked state. It is restored from the
        // isSelected field on every bind.
        binding.check.isSelected = isSelected

        val teamIcon = binding.teamIcon
        // The first matching rule wins: the all-guest name, then a parent id of "guest", then the
        // department type.
        if (this.departmentNode.name == stringRes(R.string.all_guest)) {
            teamIcon.setImageResource(R.drawable.icon_organization_guest)
        } else if (this.departmentNode.parentId == "guest") {
            teamIcon.setImageResource(R.drawable.icon_guest_group)
        } else if (this.departmentNode.type == DepartmentNodeType.DEPARTMENT.value) {
            teamIcon.setImageResource(R.drawable.icon_organization)
        }

        // The row click is registered in single mode as well, even though the check is gone there.
        // isSelected is set before the callback runs, so a rebind shows the same state.
        binding.root.setOnClickListener {
            binding.check.isSelected = !binding.check.isSelected
            isSelected = binding.check.isSelected
            onSelectedChanged(isSelected)
        }
    }

    /**
     * Starts false. It is internal so that code outside this class can preset the selection before
     * bind.
     */
    internal var isSelected: Boolean = false

    /**
     * Gives the tree base class the row's open view.
     */
    override fun findOpenSwitch(itemView: View): View {
        return ItemUserSelectorDepartmentBinding.bind(itemView).open
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(isSelected))
    }
}
