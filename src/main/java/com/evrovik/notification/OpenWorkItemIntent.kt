/*
 * Fills an Intent to open WorkItemDetailActivity for one work item id, marking the intent for a
 * transition and passing true in its bundle.
 */
package com.evrovik.notification

import android.content.Intent
import com.evrovik.agile.detail.WorkItemDetailActivity
import com.evrovik.base.tools.setHasTransition

class OpenWorkItemIntent(
    private val workItemId: String
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {

        intent.setHasTransition()
        intent.putExtras(WorkItemDetailActivity.newBundle(workItemId, true))
    }
}
