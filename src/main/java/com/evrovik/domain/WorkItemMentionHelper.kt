/*
 * Contract for picking a work item from a fragment, with the choice passed to a callback as JSON;
 * obtain creates the implementation from a class name.
 */
package com.evrovik.domain

import androidx.fragment.app.Fragment
import org.json.JSONObject

interface WorkItemMentionHelper {

    fun selectWorkItem(
        fragment: Fragment,
        callback: (selected: JSONObject) -> Unit
    )

    companion object {
        fun obtain(name: String): WorkItemMentionHelper {
            return Class.forName(name).newInstance() as WorkItemMentionHelper
        }
    }

}
