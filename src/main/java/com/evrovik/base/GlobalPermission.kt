/*
 * Global permissions; each grants only if the flag string has '1' at its ordinal.
 */
package com.evrovik.base

enum class GlobalPermission : EvroVikPermission {
    //创建项目权限
    CREATE_PROJECT,

    //配置设定权限
    CONFIGURATION_SETTINGS,

    //查看项目管理权限
    QUERY_ADMIN;

    override fun isPermitted(permission: String?): Boolean {
        // Null or too-short strings deny.
        return permission?.getOrNull(this.ordinal) == '1'
    }
}
