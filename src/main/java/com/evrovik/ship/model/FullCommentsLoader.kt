/*
 * Awaits the shared Room database, then emits its live full-comment query for the item as this
 * LiveData's source.
 */
package com.evrovik.ship.model

import androidx.lifecycle.LiveDataScope
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.sharedRoom

suspend fun LiveDataScope<List<FullComment>>.loadFullComments(foreignItemId: String) {
    emitSource(
        sharedRoom.await().commentDao().getLiveFullComments(foreignItemId)
    )
}
