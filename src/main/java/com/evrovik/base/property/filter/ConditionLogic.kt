/*
 * Lists the three ways conditions can be joined. Each has a numeric key, and its title is resolved
 * through stringRes once, when the enum is first initialized.
 */
package com.evrovik.base.property.filter

import com.evrovik.base.R
import com.evrovik.base.tools.stringRes

enum class ConditionLogic(val key: Int, val title: String) {
    WHEN(0, stringRes(R.string.filter_condition_logic_when)),
    AND(1, stringRes(R.string.filter_condition_logic_and)),
    OR(2, stringRes(R.string.filter_condition_logic_or));

    companion object {
        /**
         * Example: 2 gives OR; an unknown key such as 5 gives null.
         */
        fun findByKey(key: Int): ConditionLogic? {
            for (logic in values()) {
                if (logic.key == key) return logic
            }

            return null
        }
    }
}
