/*
 * Turns a tag-list callback into resuming a continuation, so each instance must be invoked only
 * once.
 */
package com.evrovik.agile.property

import com.evrovik.base.model.data.Tag
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class TagsCallback(private val continuation: Continuation<List<Tag>>) : (List<Tag>) -> Unit {
    override fun invoke(tags: List<Tag>) {
        continuation.resume(tags)
    }
}
