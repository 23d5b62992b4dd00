/*
 * Wraps a LiveDataScope as a suspend function that hands a given LiveData to the scope as its
 * emitted source.
 */
package com.evrovik.agile.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import com.evrovik.agile.model.data.FullProject

private class EmitSourceBlock(private val scope: LiveDataScope<FullProject>) :
    suspend (LiveData<FullProject>) -> Unit {
    override suspend fun invoke(data: LiveData<FullProject>) {
        scope.emitSource(data)
    }
}
