/*
 * Turns a chosen work category into a Select result, copying its id, colour and name in that
 * order, inside the generic selector view model keyed by uuid.
 */
package com.evrovik.workload

import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.evrovik.workload.tools.WorkCategory

class WorkCategorySelectorViewModel(uuid: String) :
    SelectorViewModel<WorkCategory, WorkCategoryItemDefinition>(uuid) {
    override fun candidateToResult(candidate: WorkCategory): Select =
        Select(candidate.id, candidate.color, candidate.name)
}
