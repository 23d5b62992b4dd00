/*
 * Wraps a progress callback so that, on finish with the scope still active, the file is saved to
 * downloads before completion is reported.
 */
package com.evrovik.base.file

import com.evrovik.base.model.data.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class CacheJobProgress(
    private val onProgress: (Float, Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val file: File,
    private val version: String
) : (Float, Boolean) -> Unit {
    override fun invoke(progress: Float, finished: Boolean) {
        // Every update is first passed on as unfinished, so callers see true only after saving.
        onProgress(progress, false)
        if (finished) {
            if (scope.isActive) {
                saveCacheToDownload(file, version)
                onProgress(progress, true)
            }
        }
    }
}
