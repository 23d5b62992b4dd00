/*
 * Carries the picked users, the category choices and the category in use.
 */
package com.evrovik.agile.project

import com.evrovik.base.model.data.User
import com.evrovik.base.widgets.Select

class CreateProjectConfig(
    val selectedUser: MutableList<User>,
    val meCategories: List<Select>,
    val currentCategory: Select
)
