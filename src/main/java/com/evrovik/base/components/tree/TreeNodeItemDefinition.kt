/*
 * Base for a tree row in a RecyclerView. It indents the row by level and shows or hides the open
 * switch from hasChildren and isTree. It rotates the switch to match a local open flag, and a
 * click flips that flag and reports it through onOpenedChanged. TreeViewHelper sets the internal
 * fields before each bind.
 */
package com.evrovik.base.components.tree

import android.view.View

import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ItemDefinition

abstract class TreeNodeItemDefinition(val node: TreeNode) : ItemDefinition {

    private var _viewModelHelper: TreeViewModelHelper<*>? = null
    /**
     * A local copy of the open state, seeded from the helper's openedIds each time viewModelHelper
     * is assigned. A click flips it at once, without waiting for the helper.
     */
    private var isOpened = false

    internal var hasChildren: Boolean = false
    internal var level: Int = 0
    internal var isTree: Boolean = true
    internal var onOpenedChanged: (isOpened: Boolean) -> Unit = {}

    /**
     * Reading this before it is assigned throws through the !! operator.
     */
    internal var viewModelHelper: TreeViewModelHelper<*>
        get() = _viewModelHelper!!
        set(value) {
            _viewModelHelper = value
            isOpened = value.openedIds.value?.contains(node.id) ?: false
        }

    override fun bind(itemView: View) {
        offsetStart(itemView)
        findOpenSwitch(itemView)?.let { view ->
            // 判断是否显示三角显示符
            if (hasChildren) {
                view.visible()
            } else {
                view.invisible()
            }

            // 判断是否就是树形结构显示
            if (!isTree) {
                // This overrides the visible or invisible choice above, so flat lists reserve no
                // room for the switch.
                view.gone()
            }

            rotate(view)

            view.setOnClickListener {
                isOpened = !isOpened
                onOpenedChanged(isOpened)
                afterOpenSwitchClick(it)
            }
        }
    }

    abstract fun findOpenSwitch(itemView: View): View?

    open fun offsetStart(itemView: View) {
        // Start padding is dp(16) times level, for example twice dp(16) at level 2. It replaces
        // any start padding the layout set.
        itemView.setPaddingRelative(
            dp(16) * level,
            itemView.paddingTop,
            itemView.paddingEnd,
            itemView.paddingBottom
        )
    }

    open fun afterOpenSwitchClick(openSwitch: View) {
        rotate(openSwitch)
    }

    private fun rotate(openSwitch: View) {
        openSwitch.apply {
            // The switch turns 90 degrees when the node is open and sits at 0 when it is closed.
            rotation = if (isOpened) 90f else 0f
        }
    }
}
