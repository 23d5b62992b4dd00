/*
 * Pairs a list of filter conditions with a single ConditionLogic value.
 */
package com.evrovik.agile.project

import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic

data class FilterCondition(val conditions: List<Condition>, val logic: ConditionLogic)
