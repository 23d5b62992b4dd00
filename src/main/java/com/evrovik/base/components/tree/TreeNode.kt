/*
 * A tree node has an id, an optional parent id, and a sortKey that defaults to null.
 */
package com.evrovik.base.components.tree

interface TreeNode {
    val id: String
    val parentId: String?
    fun sortKey(): Any? = null
}
