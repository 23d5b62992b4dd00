/*
 * Maps the localized labels of the four work filters to fixed keys: mine, created, assigned,
 * participated.
 */
package com.evrovik.home

import com.evrovik.R
import com.evrovik.base.tools.stringRes

val MineTypeMap = mapOf(stringRes(R.string.my_work) to "mine",
        stringRes(R.string.my_created_work) to "created",
        stringRes(R.string.my_assigned_work) to "assigned",
        stringRes(R.string.my_participated_work) to "participated")
