/*
 * Binds the generic selector to work categories, giving it a view model built from the selector's
 * uuid and a WorkCategoryItemDefinition for each candidate row.
 */
package com.evrovik.workload

import com.evrovik.base.widgets.Selector
import com.evrovik.workload.tools.WorkCategory

class WorkCategorySelector : Selector<WorkCategory, WorkCategoryItemDefinition, WorkCategorySelectorViewModel>() {
    override fun createViewModel(): WorkCategorySelectorViewModel = WorkCategorySelectorViewModel(uuid)

    override fun createCandidateItemViewModel(): WorkCategoryItemDefinition = WorkCategoryItemDefinition()

}
