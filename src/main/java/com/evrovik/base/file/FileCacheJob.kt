/*
 * Downloads a file into a cache file, resuming from a byte offset when asked. Afterwards, if the
 * scope is still active, it marks the download record as cached and reports completion.
 */
package com.evrovik.base.file

import com.evrovik.base.model.BaseServices
import com.evrovik.base.model.data.DownloadState
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.logd
import com.evrovik.base.tools.saveResponseToFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import retrofit2.HttpException

internal suspend fun BaseServices.cacheFileJob(
    resume: Boolean,
    startPoint: Long,
    scope: CoroutineScope,
    cacheFile: File,
    file: com.evrovik.base.model.data.File,
    onProgress: (Float, Boolean) -> Unit
) {
    try {
        // Resuming at startPoint 500 sends bytes=500-, which asks only for the bytes from offset
        // 500 onward.
        val headers = if (resume) mapOf("Range" to "bytes=$startPoint-") else emptyMap()
        val body = originUrl(headers)
        body.saveResponseToFile(cacheFile, startPoint)
    } catch (he: HttpException) {
        // 416: requested range not satisfiable
        if (he.code() != 416) throw he
    }
    // A swallowed 416 reply also reaches this step, so the record is still marked as cached.
    if (scope.isActive) {
        logd("savedToCache")
        val downloadRecordDao = sharedRoom.await().downloadRecordDao()
        downloadRecordDao.update(file.id, DownloadState.CACHE)
        onProgress(100f, true)
    }
}
