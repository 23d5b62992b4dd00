package com.evrovik.agile.model.data

import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.tools.iconMap
import java.io.Serializable

/**
 * Every field type, PropertyDate included, must stay Serializable, or writing a Dependency throws
 * at runtime.
 */
data class Dependency (
        val id: String, //id
        val title: String, //标题
        val wholeIdentifier: String, //标识
        val isPre: Boolean, //是否为前置

        val dependencyType: Int, //dependencyType DependencyTaskType.id
        val start: PropertyDate?, //开始日期
        val due: PropertyDate?, //截止日期
        val type: String,
        val icon: String,
        val color: String,
        val workItemId: String,

        val relationId: String,
        val originId: String,
        val targetId: String,
        val stateId: String,
        val stateName: String,
        val stateColor: String,
) :Serializable {
    /**
     * Gives an empty string when icon has no entry in iconMap, never null.
     */
    val iconUnicode:String
        get() = iconMap[this.icon]?.unicode ?: ""
}
