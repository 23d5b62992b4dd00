/*
 * Emits the live full-comment list of one work item, read from the shared Room database.
 */
package com.evrovik.agile.model

import androidx.lifecycle.LiveDataScope
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.getSharedRoom

internal suspend fun LiveDataScope<List<FullComment>>.emitFullComments(workItemId: String) {
    emitSource(getSharedRoom().await().commentDao().getLiveFullComments(workItemId))
}
