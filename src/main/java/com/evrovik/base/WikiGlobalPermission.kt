/*
 * Wiki permissions; null, short, or non-'1' flag strings deny at the constant's ordinal.
 */
package com.evrovik.base

enum class WikiGlobalPermission : EvroVikPermission {
    //创建文档空间
    CREATE_SPACE,

    //配置设定权限
    CONFIGURATION_SETTINGS;

    override fun isPermitted(permission: String?): Boolean {
        return permission?.getOrNull(this.ordinal) == '1'
    }
}
