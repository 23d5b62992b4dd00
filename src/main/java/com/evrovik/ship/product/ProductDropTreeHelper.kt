/*
 * Turns each scene node of a ProductComponentViewModel's drop-menu tree into a
 * DropMenuItemDefinition and sends item clicks to the itemClick callback with the scene and a
 * component key.
 */
package com.evrovik.ship.product

import com.evrovik.base.components.tree.InheritanceRelation
import com.evrovik.base.components.tree.TreeNodeItemDefinition
import com.evrovik.base.components.tree.TreeViewHelper
import com.evrovik.ship.model.data.Scene

class ProductDropTreeHelper(
    private val viewModel: ProductComponentViewModel,
    useItemDefinitionCache: Boolean = true,
    private val itemClick: (Scene, String) -> Unit
) : TreeViewHelper<Scene>(viewModel.dropMenuTreeViewModelHelper, useItemDefinitionCache) {

    override fun createTreeItemDefinition(
        inheritanceRelation: InheritanceRelation<Scene>
    ): TreeNodeItemDefinition {
        // The key passed is the node's own componentKey, not the one the view model was created
        // with.
        return DropMenuItemDefinition(
            viewModel,
            inheritanceRelation.node.componentKey,
            inheritanceRelation.node
        ) { node, componentKey ->
            itemClick(node, componentKey)
        }
    }
}
