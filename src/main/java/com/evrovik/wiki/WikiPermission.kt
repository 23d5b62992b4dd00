package com.evrovik.wiki

import com.evrovik.base.EvroVikPermission

/**
 * Space and page permissions, grouped by blank lines: space settings, space lifecycle, page
 * actions, attachments, relations to other item types, then page extras.
 */
enum class WikiPermission : EvroVikPermission {
    SPACE_BASIC_SETTING, // 管理知识库基本信息，包括名称，描述，技能标签，知识库logo
    SPACE_MEMBER_SETTING, // 管理知识库成员及权限
    SPACE_STENCIL_SETTING, // 管理知识库模板
    TAG_MANAGE, // 标签管理
    MANAGE_AUTOMATE_RULE, // 查看自动化规则
    PAGE_SHARE_PUBLICLY, // 发布为免登录可访问

    SPACE_PAGE_PERMISSION_SETTING, // 设置页面权限
    SPACE_RECYCLE_BIN_SETTING, // 管理回收站
    SPACE_ADDON_SETTING, // 管理增强组件
    SPACE_REVIEW_SETTING, // 设置页面评审
    SPACE_DIRECTORY_SETTING,  // 管理目录设置
    SPACE_EXPORT_STATISTICS_DATA,  // 导出统计数据
    SPACE_SHARED_SETTING,   // 设置页面外的协作 即外部知识库


    SPACE_ARCHIVE_SETTING, // 归档知识库
    SPACE_DELETE_SETTING, // 删除知识库

    SPACE_COPY,  // 复制知识库
    SPACE_MOVE,  // 移动页面或知识库

    PAGE_CREATE,     // 创建页面
    PAGE_EDIT,       // 编辑内容
    PAGE_COPY,  // 复制页面
    PAGE_MOVE,  // 移动页面
    PAGE_DELETE,  // 删除页面
    PAGE_LOCK,  // 锁定编辑
    PAGE_SHARING_SETTING,  // 设置页面协作方式，包括分享用户链接，分享内部链接和分享到groupSpace
    PAGE_HISTORY_MANAGE,   // 管理版本历史

    PAGE_UPLOAD_ATTACHMENT,   // 上传附件
    PAGE_DOWNLOAD_ATTACHMENT,   // 下载附件
    PAGE_RENAME_ATTACHMENT,   // 重命名附件
    PAGE_DELETE_ATTACHMENT,   // 删除附件


    RELATION_IDEA, // 想法
    RELATION_TICKET, // 工单
    RELATION_WORK_ITEM, // 工作项
    RELATION_TEST_CASE, // 测试用例
    RELATION_REPORT, // 测试报告
    RELATION_OBJECTIVE, // 目标

    PAGE_SAVE_AS_STENCIL,  // 另存为模板
    PAGE_EXPORT,  // 导出
    PAGE_PRINT,  // 打印
    MANAGE_BASELINE,  // 管理基线
    BASELINE_PLAN_PAGE,   // 基线规划页面
    MANAGE_REVIEW   // 管理评审
}
