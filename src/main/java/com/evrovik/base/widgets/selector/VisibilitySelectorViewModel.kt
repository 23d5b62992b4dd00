/*
 * Gives the fixed visibilityGroup as the candidate list and returns the chosen Select unchanged as
 * the result.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel

class VisibilitySelectorViewModel constructor(
        uuid: String,
        private val application: String
) : SelectorViewModel<Select, VisibilitySelectorItemDefinition>(uuid) {

    override suspend fun getCandidates(): List<Select> = visibilityGroup

    override fun candidateToResult(candidate: Select): Select = candidate
}
