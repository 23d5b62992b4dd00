/*
 * Accepts filter conditions and their logic for trash work items and ignores both, so calling it
 * changes nothing.
 */
package com.evrovik.agile.model

import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic

internal object TrashWorkItemsNoOpFilter : (List<Condition>, ConditionLogic) -> Unit {
    override fun invoke(conditions: List<Condition>, logic: ConditionLogic) {
        // do nothing
    }
}
