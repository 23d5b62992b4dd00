/*
 * Describes a serializable phase type with display color, icon key, name and optional team and
 * update metadata. The companion supplies two preset instances, and getIcon turns the icon key
 * into an Android drawable resource id at runtime.
 */
package com.evrovik.agile.model.data

import android.content.Context
import com.elnonia.common.Elnonia
import java.io.Serializable

data class PhaseType(
    val id: String,
    val color: String,
    val icon: String,
    val isSystem: Int,
    val name: String,
    val scheduleModel: Int?,
    val team: String?,
    val updatedAt: Long?,
    val updatedBy: String?
) : Serializable {
    companion object {
        /**
         * Preset system types with isSystem set to 1 and no schedule model, team or update data.
         */
        val MILESTONE =
            PhaseType(
                "000000000000000000000000",
                "#73d897",
                "milestone-fill",
                1,
                "里程碑",
                null,
                null,
                null,
                null
            )
        val PHASE =
            PhaseType("", "#56ABFB", "app-program-fill", 1, "", null, null, null, null)
    }

    /**
     * Replaces hyphens with underscores and prefixes icon_, so milestone-fill looks up drawable
     * icon_milestone_fill; getIdentifier returns 0 when no such drawable exists.
     */
    fun getIcon(context: Context = Elnonia.applicationContext) = context.resources.getIdentifier("icon_${icon.replace("-".toRegex(), "_")}", "drawable", context.packageName)
}
