package com.evrovik.base.model.data

/**
 * value is the integer stored in Property.type. The numbers are not contiguous, so look entries up
 * by value, not by ordinal.
 */
enum class PropertyType(val value: Int) {
    NATIVE_CUSTOM(-1),
    TEXT(1),// 字符类型
    TEXT_AREA(2),// 多行文本
    NUMBER(3),// 数字
    DATE(4),// 日期
    DATE_RANGE(5),// 时间范围
    SELECT(6),// 选择
    RADIO(7),// 单选
    CHECKBOX(8),// 多选
    MEMBER(9),// 成员
    MEMBERS(10),// 多个成员
    DETAIL(11),
    WORKLOAD(12),// 工时相关的字段
    ITERATION(13),// 迭代
    STATE(14),// 状态
    PROGRESS(15),// 进度
    TAGS(16),// 标签
    PRIORITY(17),// 优先级
    FILE(18),// 文件
    FLAG(19),// 标记
    MULTI_SELECT(20),// 多选
    VERSION(21),// 版本
    KANBAN(22),// 看板
    STEPS(23), // 步骤
    PHASE(25), // 阶段
    ALTERATION(28), // 变更记录
    RELATION_COUNT(29), // 关联数量
    CASCADE_SELECT(33), // 级联选择
    CASCADE_MULTI_SELECT(34), // 级联多选
    PARENT(50);// 关联父项
}
