/*
 * A tree row for a phase or milestone that can be turned into a ParentPlan.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.components.tree.TreeNode

data class PhaseTreeNode(
    override val id: String,
    override val parentId: String?,
    val typeId: String,
    val title: String,
    val position: Int,
    val realTypeGroup: String
) : TreeNode {
    /**
     * Only a realTypeGroup of "phase" gets phase styling; every other value, empty included, is
     * styled as a milestone.
     */
    fun toParentPlan() =
        ParentPlan(
            id,
            title,
            parentId,
            if (realTypeGroup == "phase") "phase-fill" else "milestone-fill",
            if (realTypeGroup == "phase") "#56ABFB" else "#73d897",
        )
}
