/*
 * Builds the NavDirections that lead from work item detail to the create-deliverable destination.
 * Both the outer constructor and the data class are private, so the companion factory is the only
 * way to get an instance. Each getArguments call packs the five values into a new Bundle under
 * fixed keys.
 */
package com.evrovik.agile.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.evrovik.agile.R

class WorkItemDetailFragmentDirections private constructor() {
    private data class ActionWorkItemDetailFragmentToCreateDeliverableFragment(
        val projectId: String,
        val workItemId: String?,
        val deliverableId: String?,
        val deliverableName: String?,
        val enableOption: String?
    ) : NavDirections {
        /**
         * This action id has to match the action defined in the navigation graph, or navigate
         * cannot resolve it.
         */
        override fun getActionId(): Int = R.id.action_workItemDetailFragment_to_createDeliverableFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("projectId", this.projectId)
                result.putString("workItemId", this.workItemId)
                // These three keys are snake_case and differ from their property names, so the
                // destination must read "deliverable_id", "deliverable_name" and "enable_option".
                // Null values are stored under their keys as well.
                result.putString("deliverable_id", this.deliverableId)
                result.putString("deliverable_name", this.deliverableName)
                result.putString("enable_option", this.enableOption)
                return result
            }
    }

    companion object {
        fun actionWorkItemDetailFragmentToCreateDeliverableFragment(
            projectId: String,
            workItemId: String?,
            deliverableId: String?,
            deliverableName: String?,
            enableOption: String?
        ): NavDirections =
            ActionWorkItemDetailFragmentToCreateDeliverableFragment(projectId, workItemId,
                    deliverableId, deliverableName, enableOption)
    }
}
