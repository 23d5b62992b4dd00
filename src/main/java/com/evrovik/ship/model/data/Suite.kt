/*
 * Data class that plugs suites into the tree component through id and parentId.
 */
package com.evrovik.ship.model.data

import com.evrovik.base.components.tree.TreeNode

data class Suite(override val id: String, override val parentId: String?, val type: Int, val name: String, val emojiIcon: String?) : TreeNode
