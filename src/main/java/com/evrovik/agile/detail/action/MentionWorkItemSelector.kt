/*
 * Mention picker for work items. It plugs its view model and row definition into the shared
 * Selector and forwards each search-bar change to the view model's search.
 */
package com.evrovik.agile.detail.action

import android.os.Bundle
import android.view.View
import androidx.lifecycle.authScope
import com.evrovik.base.widgets.Selector
import org.json.JSONObject

class MentionWorkItemSelector: Selector<JSONObject, MentionWorkItemDefinition, MentionWorkItemViewModel>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The search runs in the view model's authScope, so it is tied to that scope rather than
        // to the view.
        binding.searchBar.setOnInputChange(viewModel.authScope, {
            (viewModel as MentionWorkItemViewModel).searchWorkItem(it)
        })
    }

    override fun createViewModel(): MentionWorkItemViewModel {
        // The uuid given to the fragment is passed on to the view model.
        return MentionWorkItemViewModel(uuid)
    }

    override fun createCandidateItemViewModel(): MentionWorkItemDefinition {
        return MentionWorkItemDefinition()
    }
}
