package com.evrovik.wiki

import com.evrovik.base.EvroVikPermission

/**
 * Wiki-wide counterpart to WikiPermission; both implement EvroVikPermission.
 */
enum class WikiGlobalPermission : EvroVikPermission {
    CREATE_SPACE,
    CONFIGURATION_SETTINGS
}
