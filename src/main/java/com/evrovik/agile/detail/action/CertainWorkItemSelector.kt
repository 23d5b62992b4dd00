/*
 * Lists work items of one type in one project for picking; projectId and workItemType are read
 * from the fragment arguments and passed to both the view model and the row definition.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.widgets.Selector
import org.json.JSONObject

class CertainWorkItemSelector :Selector<JSONObject, CertainWorkItemSelectorItemDefinition, CertainWorkItemSelectorViewModel>(){

    private val projectId by lazy { arguments?.getString(PROJECT_ID).orEmpty() }
    /**
     * This is cast with no null check, so the WORK_ITEM_TYPE argument must be set before first
     * use, as selectCertainWorkItem does.
     */
    private val workItemType by lazy { arguments?.getSerializable(WORK_ITEM_TYPE) as WorkItemType }
    companion object {
        const val PROJECT_ID = "CertainWorkItemSelector.projectId"
        const val WORK_ITEM_TYPE = "CertainWorkItemSelector.workItemType"
    }

    override fun createViewModel(): CertainWorkItemSelectorViewModel =
        CertainWorkItemSelectorViewModel(uuid,workItemType,projectId)

    override fun createCandidateItemViewModel(): CertainWorkItemSelectorItemDefinition =
        CertainWorkItemSelectorItemDefinition(workItemType)

}
