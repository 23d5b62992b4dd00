/*
 * Gives a LiveData of a work item's full comments that follows the shared database's comment query
 * once the database is ready.
 */
package com.evrovik.agile.model

import androidx.lifecycle.liveData
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.sharedRoom

fun AgileRepository.liveFullComments(
    workItemId: String,
) = liveData<List<FullComment>> {
    emitSource(
        sharedRoom.await().commentDao().getLiveFullComments(workItemId)
    )
}
