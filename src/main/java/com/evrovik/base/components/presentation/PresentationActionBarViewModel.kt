/*
 * Contract that PresentationActionBar binds to: an observable keyword, filter conditions paired
 * with their logic, and search to commit typed text.
 */
package com.evrovik.base.components.presentation

import androidx.lifecycle.LiveData
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic

interface PresentationActionBarViewModel {

    val keyword: LiveData<String>
    val conditionsWithLogic: LiveData<Pair<List<Condition>, ConditionLogic>>

    fun search(keyword: String)
}
