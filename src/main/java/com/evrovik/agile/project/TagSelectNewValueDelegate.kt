/*
 * Supplies a property's new tag list by opening tag selection on the given tags and waiting for
 * the user's pick.
 */
package com.evrovik.agile.project

import com.evrovik.agile.detail.action.selectTags
import com.evrovik.agile.property.NewValue
import com.evrovik.agile.property.NewValueDelegate
import com.evrovik.base.model.data.Tag
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class TagSelectNewValueDelegate(private val tags: List<Tag>?, value: NewValue<List<Tag>>) : NewValueDelegate<List<Tag>>(value) {

    // Suspends until the tag selector reports the chosen tags.
    override suspend fun getNewValue(): List<Tag> {
        // A null tag list opens the selector with no tags, and the coroutine resumes with the list
        // passed to the callback.
        return suspendCancellableCoroutine { cancellableContinuation ->
            selectTags(tags ?: listOf()) { cancellableContinuation.resume(it) }
        }
    }

}
