/*
 * Links one node to its child relations, forming a recursive tree.
 */
package com.evrovik.base.components.tree

class InheritanceRelation<T : TreeNode>(val node: T, val children: MutableList<InheritanceRelation<T>>)
