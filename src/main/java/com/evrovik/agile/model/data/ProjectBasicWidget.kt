package com.evrovik.agile.model.data

import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.PropertyDate
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo
import androidx.room.Embedded

/**
 * 项目列表 bind widget
 */
@Entity(tableName = "project_basic_widget")
data class ProjectBasicWidget(
    @PrimaryKey val projectId: String,
    @ColumnInfo(name = "stateJSON") val state: Option,
    // 负责人 id, 多个使用逗号分割，可能是userId，也可以是roleId
    val assignee: String,
    @Embedded(prefix = "plan_start_") val start: PropertyDate,
    @Embedded(prefix = "plan_due_") val due: PropertyDate,
    // double：progress 为 1 时为 100%，0.25 则为 25%
    val progress: String,
)
