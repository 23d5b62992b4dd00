/*
 * Nine discuss permission constants, six at topic level and three for notices and posts, each
 * usable wherever an EvroVikPermission is expected.
 */
package com.evrovik.discuss

import com.evrovik.base.EvroVikPermission

enum class DiscussPermission : EvroVikPermission {
    DISCUSS_TOPIC_BASIC_SETTING,       // 基础设置
    DISCUSS_TOPIC_MEMBERS_SETTING,     // 成员设置
    DISCUSS_TOPIC_TRASH,               // 放入回收站
    DISCUSS_TOPIC_ARCHIVE,             // 归档
    DISCUSS_TOPIC_DELETE,              // 彻底删除
    DISCUSS_TOPIC_SCOPE_MOVE,          // 移动位置

    DISCUSS_TOPIC_EDIT_NOTIFY,         // 编辑公告
    DISCUSS_POST_CREATE,               // 创建讨论
    DISCUSS_POST_EDIT_TEMPLATE;        // 编辑讨论模板
}
