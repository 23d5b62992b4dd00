package com.evrovik.agile.model.data

import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.PropertyDate

/**
 * 项目列表 bind widget
 */
data class ProjectBasicWidget(
    val projectId: String,
    val state: Option,
    // 负责人 id, 多个使用逗号分割，可能是userId，也可以是roleId
    val assignee: String,
    val start: PropertyDate,
    val due: PropertyDate,
    // double：progress 为 1 时为 100%，0.25 则为 25%
    val progress: String,
)
