/*
 * A selector dialog that lists a project's work items as options. selectWorkItemOption registers
 * the caller's adapter under a fresh random UUID, passes that UUID and the project id as fragment
 * arguments, and shows the dialog. The dialog then builds its view model from the UUID and project
 * id, and builds its rows with WorkItemOptionItemDefinition.
 */
package com.evrovik.agile.project.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.Selector
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

class WorkItemOptionSelector :
    Selector<Select, WorkItemOptionItemDefinition, WorkItemOptionViewModel>() {
    companion object {
        const val PROJECT_ID = "WorkItemOptionSelector.project"
    }

    private val projectId by lazy {
        // A missing argument gives an empty project id instead of null.
        arguments?.getString(PROJECT_ID) ?: ""
    }


    override fun createViewModel(): WorkItemOptionViewModel {
       return WorkItemOptionViewModel(
           uuid, projectId
       )
    }

     override fun createCandidateItemViewModel(): WorkItemOptionItemDefinition {
         return WorkItemOptionItemDefinition()
    }
}
fun selectWorkItemOption(
    fragment: Fragment, projectId: String, adapter: CommonSelectorAdapter
) {
    // A new UUID on every call keeps selectors that are open at the same time from overwriting
    // each other's adapter in the map.
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = adapter
    val selector = WorkItemOptionSelector()
    selector.arguments = Bundle().apply {
        putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        putString(WorkItemOptionSelector.PROJECT_ID, projectId)
    }
    // The same UUID also serves as the dialog's tag.
    selector.show(fragment, uuid, true)
}
