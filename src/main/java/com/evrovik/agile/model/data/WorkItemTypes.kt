/*
 * Carries the fields of one work item type and maps its icon name to a drawable resource id. The
 * lookup uses the application context by default.
 */
package com.evrovik.agile.model.data

import android.content.Context
import com.elnonia.common.Elnonia

data class WorkItemTypes(
    val id: String,
    val color: String,
    val group: Int,
    val icon: String,
    val isSystem: Int,
    val name: String,
    val propertyCount: Int,
    val stateCount: Int
) {

    // Resolves the drawable "icon_<icon>" with dashes replaced by underscores; 0 if not found.
    fun getIcon(context: Context = Elnonia.applicationContext): Int {
        // Android resource names allow no dashes, so an icon named "a-b" is looked up as
        // "icon_a_b".
        val replace = icon.replace("-".toRegex(), "_")
        return context.resources.getIdentifier(
            "icon_$replace",
            "drawable",
            context.packageName
        )
    }
}
