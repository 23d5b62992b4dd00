package com.evrovik.agile.model.data

/**
 * Each constant carries a lowercase string value, separate from its uppercase constant name.
 */
enum class ComponentKey(val value: String) {
    PLAN("plan"),
    //看板
    KANBAN("kanban"),
    //需求
    BACKLOG("backlog"),
    //缺陷
    DEFECT("defect"),
    //迭代
    SPRINT("sprint"),
    //发版
    RELEASE("release"),
    //测试
    TEST("test"),
    //文档
    DOCS("docs"),
    // 数据
    INSIGHT("insight"),
    //表格
    TABLE("table"),
    //里程碑
    MILESTONE("milestone"),
    //交付物
    DELIVERABLE("deliverable"),
    //概览
    OVERVIEW("overview")
}
