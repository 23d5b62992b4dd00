package com.evrovik.base.widgets.selector

/**
 * Only id is required; every other field defaults to null.
 */
data class Role(
    val id: String,
    val name: String? = null,
    val permissionsCount: Int? = null,
    val isSystem: Int? = null,
    val isDefault: Int? = null,
    val description: String? = null,
)
