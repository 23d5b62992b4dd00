/*
 * Holds one plan node with progress, dates and mutable children, forming a tree.
 */
package com.evrovik.agile.model.data

import android.content.Context
import com.elnonia.common.Elnonia

class Plan(
    val id: String,
    val title: String,
    val assignee: String,
    val parentId: String?,
    val typeId: String,
    val icon: String,
    val color: String,
    val progress: Float,
    val start: Date,
    val due: Date,
    val children: MutableList<Plan>
) {
    /**
     * Resolves the icon the same way as PhaseType.getIcon, yielding 0 if unmatched.
     */
    fun getIcon(context: Context = Elnonia.applicationContext) = context.resources.getIdentifier("icon_${icon.replace("-".toRegex(), "_")}", "drawable", context.packageName)
}
