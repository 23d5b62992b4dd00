/*
 * Serves the mention helper by handing off to the detail-action work item picker.
 */
package com.evrovik.agile.ext

import androidx.fragment.app.Fragment

import com.evrovik.agile.detail.action.selectWorkItem
import com.evrovik.domain.WorkItemMentionHelper

import org.json.JSONObject

class WorkItemMentionSelectorImpl : WorkItemMentionHelper {

    override fun selectWorkItem(fragment: Fragment, callback: (JSONObject) -> Unit) {
        // Fully qualified so the call reaches the top-level function rather than this member of
        // the same name.
        com.evrovik.agile.detail.action.selectWorkItem(fragment) {
            callback(it)
        }
    }
}
