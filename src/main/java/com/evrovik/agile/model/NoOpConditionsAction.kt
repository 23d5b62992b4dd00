package com.evrovik.agile.model

import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic

/**
 * A conditions callback that ignores its arguments.
 */
internal val NoOpConditionsAction: (List<Condition>, ConditionLogic) -> Unit = { _, _ -> }
