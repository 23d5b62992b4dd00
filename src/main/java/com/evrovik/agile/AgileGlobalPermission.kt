/*
 * Enum of four EvroVikPermission constants: creating projects and portfolios, configuration
 * settings, and viewing all projects.
 */
package com.evrovik.agile

import com.evrovik.base.EvroVikPermission

enum class AgileGlobalPermission : EvroVikPermission {
    /**
     * 创建项目
     */
    CREATE_PROJECT,

    /**
     * 创建项目集
     */
    CREATE_PORTFOLIO,

    /**
     * 配置设置
     */
    CONFIGURATION_SETTINGS,

    /**
     * 查看全部项目
     */
    QUERY_ADMIN;
}
