/*
 * Carries the chosen users, the categories, the current category and a permission flag for
 * creating a space.
 */
package com.evrovik.wiki

import com.evrovik.base.model.data.User
import com.evrovik.base.widgets.Select

class CreateSpaceConfig (
    val selectedUser: MutableList<User>,
    val meCategories: List<Select>,
    val currentCategory: Select,
    val permission: Boolean
)
