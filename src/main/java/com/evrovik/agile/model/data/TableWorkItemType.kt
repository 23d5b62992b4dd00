/*
 * Describes a work item type and resolves its icon name to a drawable id.
 */
package com.evrovik.agile.model.data

import android.annotation.SuppressLint
import android.content.Context

import com.elnonia.common.Elnonia

data class TableWorkItemType(
        val id : String,
        val name : String,
        val key : String,
        val isSystem : Int,
        val group : Int,
        val color : String,
        val icon : String,
        val tabs : List<Int>,
        val childrenWorkItemTypes : List<String>
) {
    @SuppressLint("DiscouragedApi")
    fun getIcon(context: Context = Elnonia.applicationContext): Int {
        val resource = context.resources
        // Hyphens become underscores under an icon_ prefix, so "bug-report" looks up
        // icon_bug_report; 0 means no such drawable.
        return resource.getIdentifier("icon_${"-".toRegex().replace(icon, "_")}", "drawable", context.packageName)
    }
}
