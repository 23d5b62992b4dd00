/*
 * Pairs a current category with a list of Select options.
 */
package com.evrovik.base.widgets.advanced

import com.evrovik.base.widgets.Select

class MovementConfig(
    val currentCategory: Select,
    val meCategories: List<Select>
)
