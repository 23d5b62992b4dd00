package com.evrovik.agile.model.data

/**
 * The codes run 1 to 23, then 25. NATIVE_CUSTOM alone is negative.
 */
enum class PropertyType (val value: Int) {
    // 原生自定义属性
    NATIVE_CUSTOM(-1),
    // 单行文本
    TEXT(1),
    // 多行文本
    TEXT_AREA(2),
    // 数字
    NUMBER(3),
    // 日期
    DATE(4),
    // 日期范围
    DATE_RANGE(5),
    // 单选项
    SELECT(6),
    // 单选框
    RADIO(7),
    // 复选框
    CHECKBOX(8),
    // 负责人
    MEMBER(9),
    // 负责人
    MEMBERS(10),
    // 详情
    DETAIL(11),
    // 工作量
    WORKLOAD(12),
    // 冲刺
    ITERATION(13),
    //状态
    STATE(14),
    //进度
    PROGRESS(15),
    //标签
    TAGS(16),
    //优先级
    PRIORITY(17),
    //附件
    FILE(18),
    //标记
    FLAG(19),
    //多选
    MULTI_SELECT(20),
    //版本
    VERSION(21),
    //看板
    KANBAN(22),
    // 步骤
    STEPS(23),
    // 阶段流程
    PHASE(25)
}
