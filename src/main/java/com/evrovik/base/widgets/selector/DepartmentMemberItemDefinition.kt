/*
 * Shows a person inside a department tree as a member row by building one user-selector member
 * definition from the node and forwarding every bind, animation callback, content request and
 * selection change to it.
 */
package com.evrovik.base.widgets.selector

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.evrovik.base.R
import com.evrovik.base.components.tree.TreeNodeItemDefinition
import com.evrovik.base.databinding.ItemUserSelectorMemberBinding
import com.evrovik.base.model.data.DepartmentNode
import com.evrovik.base.model.data.DepartmentNodeType
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.MiniUserType
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView

class DepartmentMemberItemDefinition(
    val departmentNode: DepartmentNode,
    isMulti: Boolean,
    private val isIncomingSelected: Boolean,
    private val selectorId: String,
    private val onSelectedChanged: (Boolean) -> Unit,
    private val singleCallback: (miniUser: MiniUser) -> Unit,
) : TreeNodeItemDefinition(departmentNode) {
    internal var isSelected: Boolean = false
        set(value) {
            // The field is written before the forward so that, when this assignment first triggers
            // the lazy block, the inner definition is built with the new value.
            field = value
            memberItemDefinition.isSelected = value
        }

    private val memberItemDefinition by lazy {
        // A missing avatar becomes an empty string, and the row is always typed MiniUserType.USER,
        // whatever the node's type.
        val miniUser = MiniUser(departmentNode.id, departmentNode.name, departmentNode.avatar ?: "", MiniUserType.USER)
        object: UserSelectorMemberItemDefinition(
            miniUser,
            isMulti,
            isSelected,
            isIncomingSelected,
            selectorId,
            onSelectedChanged,
            singleCallback) {

            override fun bind(itemView: View) {
                super.bind(itemView)
                // This runs after super.bind, so it decides the label's final state: guests show
                // the guest string and every other type hides the label.
                if (departmentNode.type == DepartmentNodeType.GUEST.value) {
                    val label = ItemUserSelectorMemberBinding.bind(itemView).label
                    label.visible()
                    label.text = R.string.guest.stringRes()
                } else {
                    val label = ItemUserSelectorMemberBinding.bind(itemView).label
                    label.gone()
                }
            }
        }
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        memberItemDefinition.bind(itemView)
    }

    override fun allAnimationsFinished(itemView: View) {
        super.allAnimationsFinished(itemView)
        memberItemDefinition.allAnimationsFinished(itemView)
    }

    override fun content() = memberItemDefinition.content()
    override fun key() = departmentNode.id

    override fun findOpenSwitch(itemView: View): View? = null

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            val view = memberItemDefinition.viewCreator()(parent)
            val avatar = view.findViewById<AvatarView>(R.id.avatar)
            // Indent the avatar so members sit below their department
            avatar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Only the avatar's left margin changes; the rest of the row keeps the inner
                // definition's layout.
                leftMargin = 48.dp()
            }
            view
        }
    }
}
