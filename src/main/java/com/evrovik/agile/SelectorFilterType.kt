/*
 * Filter categories, each with a numeric code and a display title.
 */
package com.evrovik.agile

enum class SelectorFilterType(val value: Int, val title: String) {
    PROJECT(0, "项目"),
    WORK_TYPE(1, "工作项类型"),
    STATE(2, "状态")
}
