/*
 * Room entity row for the dependency table, linking work items through relation, origin and target
 * ids and carrying state, optional dates and display fields.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.tools.iconMap
import java.io.Serializable
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Embedded

/**
 * Each PropertyDate is embedded with a start or due column prefix, so the two dates' fields don't
 * clash.
 */
@Entity(tableName = "dependency")
data class Dependency (
        @PrimaryKey val id: String, //id
        val title: String, //标题
        val wholeIdentifier: String, //标识
        val isPre: Boolean, //是否为前置

        val dependencyType: Int, //dependencyType DependencyTaskType.id
        @Embedded(prefix = "start") val start: PropertyDate?, //开始日期
        @Embedded(prefix = "due") val due: PropertyDate?, //截止日期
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
     * Has no backing field: it is looked up in iconMap on every read, and is an empty string if
     * icon is unknown.
     */
    val iconUnicode:String
        get() = iconMap[this.icon]?.unicode ?: ""
}
