/*
 * Display data for one selectable filter option; the template and the icon are optional.
 */
package com.evrovik.agile

import com.evrovik.agile.model.data.TemplateType

data class FilterSelectorItemEntity(
    val id: String,
    val name: String,
    val color: String,
    val templateType: TemplateType? = null,
    val icon: String? = null,
)
