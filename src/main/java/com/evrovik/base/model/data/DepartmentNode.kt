/*
 * Department-tree entry whose id and parentId fulfil TreeNode; type stays a raw Int.
 */
package com.evrovik.base.model.data

import com.evrovik.base.components.tree.TreeNode

data class DepartmentNode(override val id: String, val name: String, val avatar: String?, val type: Int, override val parentId: String?, val memberCount: Int): TreeNode
