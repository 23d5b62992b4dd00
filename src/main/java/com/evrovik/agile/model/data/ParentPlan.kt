package com.evrovik.agile.model.data

import java.io.Serializable

/**
 * A phase or milestone picked as a work item's parent plan; icon and color come from the tree node.
 */
data class ParentPlan(
    val id: String,
    val title: String,
    val parentId: String? = null,
    val icon: String = "",
    val color: String = ""
) : Serializable
