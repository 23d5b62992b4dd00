/*
 * Two dependency directions, each with a localized title, an icon name and the relation field that
 * marks it.
 */
package com.evrovik.agile.model.data

import android.content.Context
import com.evrovik.agile.R
import com.evrovik.base.tools.stringRes
import com.elnonia.common.Elnonia

enum class WorkItemDependencyType(
    val isPre: Int,
    val title: String,
    val icon: String,
    val fieldName: String
) {
    PRE_TASK(1, stringRes(R.string.work_item_pre_task), "pre-task", "origin_id"),
    REAR_TASK(2, stringRes(R.string.work_item_post_task), "rear-task", "target_id");

    /**
     * Looks up a drawable by name, so "pre-task" becomes icon_pre_task; getIdentifier returns 0
     * when there is none.
     */
    fun getIcon(context: Context = Elnonia.applicationContext): Int {
        return context.resources.getIdentifier(
            "icon_${icon.replace("-".toRegex(), "_")}", "drawable", context.packageName
        )
    }
}
