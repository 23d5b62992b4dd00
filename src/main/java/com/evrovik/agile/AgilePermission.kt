/*
 * Lists the fine-grained agile permissions as EvroVikPermission constants, one for each action on
 * a kind of object: projects, backlog items, defects, tasks, issues, plans, iterations, versions,
 * portfolios, reports, kanbans and baselines. Many action names repeat across the work item kinds
 * with the same suffix, such as _CREATE, _EDIT, _CHANGE_STATE or _RELATION_WIKI_PAGE. The
 * constants carry no data, and each is known only by its name and its ordinal.
 */
package com.evrovik.agile

import com.evrovik.base.EvroVikPermission

/**
 * Kotlin derives each constant's name from its spelling and its ordinal from its position.
 * Renaming a constant, or inserting one in the middle of the list, changes those values for any
 * code that stores or compares them. Appending a constant leaves all earlier ordinals unchanged.
 */
enum class AgilePermission : EvroVikPermission {
    /**
     * 项目基本设置
     */
    PROJECT_BASIC_SETTING,

    /**
     * 项目成员设置
     */
    PROJECT_MEMBER_SETTING,

    /**
     * 项目归档
     */
    PROJECT_ARCHIVE,

    /**
     * 项目删除
     */
    PROJECT_DELETE,

    /**
     * 项目回收站
     */
    PROJECT_TRASH,

    /**
     * 需求创建
     */
    BACKLOG_CREATE,

    /**
     * 需求编辑
     */
    BACKLOG_EDIT,

    /**
     * 需求删除
     */
    BACKLOG_DELETE,

    /**
     * 需求可见范围管理
     */
    BACKLOG_VISIBILITY_MANAGE,

    /**
     * 需求更改故事点
     */
    BACKLOG_CHANGE_STORY_POINT,

    /**
     * 导入工作项
     */
    IMPORT_WORK_ITEM,

    /**
     * 导出工作项
     */
    EXPORT_WORK_ITEM,

    /**
     * 需求移动
     */
    BACKLOG_MOVE,

    /**
     * 需求锁定
     */
    BACKLOG_LOCK,

    /**
     * 需求设置预估工时
     */
    BACKLOG_SET_ESTIMATED_WORKLOAD,

    /**
     * 需求登记工时
     */
    BACKLOG_CHECK_IN_WORKLOAD,

    /**
     * 需求关联测试用例
     */
    BACKLOG_STORY_ASSOCIATE_TESTCASE,
    /**
     * Story-to-defect association for backlog items, placed next to the test case association
     * above.
     */
    BACKLOG_STORY_ASSOCIATE_DEFECT,

    /**
     * 更改需求流转状态
     */
    BACKLOG_CHANGE_STATE,

    /**
     * 需求修改附件
     */
    BACKLOG_CHANGE_ATTACHMENT,

    /**
     * 需求归档
     */
    BACKLOG_ARCHIVE,

    /**
     * 缺陷创建
     */
    DEFECT_CREATE,

    /**
     * 缺陷删除
     */
    DEFECT_DELETE,

    /**
     * 缺陷编辑
     */
    DEFECT_EDIT,

    /**
     * 缺陷可见范围管理
     */
    DEFECT_VISIBILITY_MANAGE,

    /**
     * 缺陷更改故事点
     */
    DEFECT_CHANGE_STORY_POINT,

    /**
     * 缺陷移动
     */
    DEFECT_MOVE,

    /**
     * 缺陷锁定
     */
    DEFECT_LOCK,

    /**
     * 缺陷关联需求
     */
    DEFECT_ASSOCIATE_STORY,

    /**
     * 缺陷设置预估工时
     */
    DEFECT_SET_ESTIMATED_WORKLOAD,

    /**
     * 缺陷登记工时
     */
    DEFECT_CHECK_IN_WORKLOAD,

    /**
     * 缺陷关联测试用例
     */
    DEFECT_RELATION_TEST,

    /**
     * 缺陷更改
     */
    DEFECT_CHANGE_STATE,

    /**
     * 缺陷修改附件
     */
    DEFECT_CHANGE_ATTACHMENT,

    /**
     * 缺陷归档
     */
    DEFECT_ARCHIVE,

    /**
     * 任务创建
     */
    TASK_CREATE,

    /**
     * 任务删除
     */
    TASK_DELETE,

    /**
     * 任务编辑
     */
    TASK_EDIT,

    /**
     * 任务可见范围管理
     */
    TASK_VISIBILITY_MANAGE,

    /**
     * 任务更改故事点
     */
    TASK_CHANGE_STORY_POINT,

    /**
     * 任务设置预估工时
     */
    TASK_SET_ESTIMATED_WORKLOAD,

    /**
     * 任务登记工时
     */
    TASK_CHECK_IN_WORKLOAD,

    /**
     * 任务关联测试用例
     */
    TASK_RELATION_TEST,

    /**
     * 更改任务状态
     */
    TASK_CHANGE_STATE,

    /**
     * 任务修改附件
     */
    TASK_CHANGE_ATTACHMENT,

    /**
     * 迭代管理
     */
    ITERATION_MANAGE,

    /**
     * 迭代启动和结束
     */
    ITERATION_START_AND_END,

    /**
     * 迭代任务板设置
     */
    ITERATION_TASK_BOARD_SETTING,

    /**
     * 管理报告
     */
    INSIGHT_MANAGE_REPORT,

    /**
     * 概述组件
     */
    OVERVIEW_WIDGET,

    /**
     * 报告导出
     */
    INSIGHT_EXPORT_REPORT,

    /**
     * 迭代规划
     */
    PLAN_ITERATION,

    /**
     * 版本管理
     */
    VERSION_MANAGE,

    /**
     * 复盘管理
     */
    RETROSPECT_MANAGE,

    /**
     * 需求关联工作项
     */
    BACKLOG_RELATION_WORK_ITEM,

    /**
     * 需求依赖工作项
     */
    BACKLOG_DEPENDENCY_WORK_ITEM,
    /**
     * The defect and task sets continue here with relation and dependency permissions, matching
     * the two backlog ones just above.
     */
    DEFECT_RELATION_WORK_ITEM,
    DEFECT_DEPENDENCY_WORK_ITEM,
    TASK_RELATION_WORK_ITEM,
    TASK_DEPENDENCY_WORK_ITEM,
    PROJECT_EDIT_PUBLIC_VIEW,
    KANBAN_MANAGE,
    KANBAN_SETTING,
    /**
     * The ISSUE_ constants repeat the per-action set used for backlog items, defects and tasks, so
     * each action on an issue has its own constant.
     */
    ISSUE_CREATE,
    ISSUE_DELETE,
    ISSUE_EDIT,
    ISSUE_SET_ESTIMATED_WORKLOAD,
    ISSUE_VISIBILITY_MANAGE,
    ISSUE_CHECK_IN_WORKLOAD,
    ISSUE_RELATION_TEST,
    ISSUE_CHANGE_STORY_POINT,
    ISSUE_CHANGE_STATE,
    ISSUE_CHANGE_ATTACHMENT,
    ISSUE_RELATION_WORK_ITEM,
    ISSUE_DEPENDENCY_WORK_ITEM,
    TASK_MOVE,
    ISSUE_MOVE,
    ISSUE_LOCK,
    ISSUE_ARCHIVE,
    TASK_LOCK,
    TASK_ARCHIVE,
    /**
     * The wiki permissions come first as one for linking a wiki space, then one for each kind for
     * linking wiki pages. PLAN_RELATION_WIKI_PAGE sits further down with the other plan constants.
     */
    RELATE_WIKI_SPACE,
    BACKLOG_RELATION_WIKI_PAGE,
    DEFECT_RELATION_WIKI_PAGE,
    TASK_RELATION_WIKI_PAGE,
    ISSUE_RELATION_WIKI_PAGE,
    ADDON_SETTING,
    PROJECT_WORK_ITEM_TYPE,
    PROJECT_CLONE,
    BACKLOG_RELATION_OBJECTIVE,
    PLAN_RELATION_WORKSHEET,
    PLAN_DELIVERABLE_MANAGE,
    /**
     * These are the portfolio permissions, with MANAGE_REVIEW placed among them.
     * PORTFOLIO_EXPORT_WORK and PORTFOLIO_VERSION_MANAGE come later in the list.
     */
    PORTFOLIO_BASIC_SETTING,
    MANAGE_REVIEW,
    PORTFOLIO_MEMBER_SETTING,
    PORTFOLIO_DELETE,
    PORTFOLIO_EDIT_PUBLIC_VIEW,
    PORTFOLIO_ADD_WORK,
    PORTFOLIO_REMOVE_WORK,
    PORTFOLIO_CHANGE_STATE,
    PROJECT_CHANGE_STATE,
    PROJECT_PROPERTIES,
    VERSION_PLAN_WORK_ITEM,
    PROJECT_STATE_MANAGE,
    BACKLOG_RELATION_PRODUCT_DEMAND,
    BACKLOG_RELATION_WORKSHEET,
    DEFECT_RELATION_PRODUCT_DEMAND,
    DEFECT_RELATION_WORKSHEET,
    TASK_RELATION_PRODUCT_DEMAND,
    TASK_RELATION_WORKSHEET,
    ISSUE_RELATION_PRODUCT_DEMAND,
    ISSUE_RELATION_WORKSHEET,
    PROJECT_MOVE_SCOPE,
    RESOURCE_DISPENSE,
    PROJECT_FLOW,
    CHANGE_WORK_ITEM_TYPE,
    PLAN_TEXTAREA_TEMPLATE_MANAGE,
    PORTFOLIO_EXPORT_WORK,
    PORTFOLIO_VERSION_MANAGE,
    /**
     * The plan set mirrors the create, edit, delete, state, attachment, archive and relation
     * permissions of the other kinds. PLAN_ASSOCIATED_SPRINT and PLAN_ASSOCIATED_WORK_ITEM have no
     * match in any other kind.
     */
    PLAN_CREATE,
    PLAN_EDIT,
    PLAN_DELETE,
    PLAN_VISIBILITY_MANAGE,
    PLAN_CHANGE_STORY_POINT,
    PLAN_MOVE,
    PLAN_LOCK,
    PLAN_SET_ESTIMATED_WORKLOAD,
    PLAN_CHECK_IN_WORKLOAD,
    PLAN_RELATION_TEST,
    PLAN_CHANGE_STATE,
    PLAN_CHANGE_ATTACHMENT,
    PLAN_ARCHIVE,
    PLAN_ASSOCIATED_SPRINT,
    PLAN_ASSOCIATED_WORK_ITEM,
    PLAN_RELATION_WORK_ITEM,
    PLAN_DEPENDENCY_WORK_ITEM,
    PLAN_RELATION_WIKI_PAGE,
    PLAN_RELATION_OBJECTIVE,
    PLAN_RELATION_PRODUCT_DEMAND,
    /**
     * The deliverable, text area template and version management constants are interleaved across
     * the kinds rather than grouped by kind, so search by suffix before adding one.
     */
    BACKLOG_DELIVERABLE_MANAGE,
    DEFECT_DELIVERABLE_MANAGE,
    TASK_DELIVERABLE_MANAGE,
    BACKLOG_TEXTAREA_TEMPLATE_MANAGE,
    ISSUE_DELIVERABLE_MANAGE,
    DEFECT_TEXTAREA_TEMPLATE_MANAGE,
    BACKLOG_VERSION_MANAGE,
    TASK_TEXTAREA_TEMPLATE_MANAGE,
    ISSUE_TEXTAREA_TEMPLATE_MANAGE,
    DEFECT_VERSION_MANAGE,
    TASK_VERSION_MANAGE,
    ISSUE_VERSION_MANAGE,
    PLAN_VERSION_MANAGE,
    BASELINE_MANAGE,
    BASELINE_PLAN_WORK_ITEM,
    WORKLOAD_REGISTER,
    WORKLOAD_CHANGE_PRINCIPAL_EXPECT_INFO,
    RESOURCE_EXPORT,
    TAG_MANAGE,
    /**
     * This is a separate constant from MANAGE_REVIEW above, with its own name and ordinal.
     */
    REVIEW_MANAGE,
    PLAN_AUTO_SCHEDULE,
    /**
     * Plan management: edit and delete a phase or a milestone (its detail's header and menu).
     */
    PLAN_MANAGE,
}
