/*
 * Loads the option projects for the view model's current work item type on each call.
 */
package com.evrovik.agile.project

import com.evrovik.agile.model.AgileRepository

private class OptionProjectsFetcher(val viewModel: CreateWorkItemViewModel) {

    suspend operator fun invoke() = AgileRepository.getOptionProjectsByWorkItemType(viewModel.workItemType)

}
