/*
 * Enumerates two permission constants that implement EvroVikPermission.
 */
package com.evrovik.ship

import com.evrovik.base.EvroVikPermission

enum class ShipGlobalPermission : EvroVikPermission {
    CREATE_PRODUCT,
    CONFIGURATION_SETTINGS
}
