/*
 * Exposes the download state of the file whose id comes from the detail view model. It offers a
 * one-time record/file pair, a live pair from the database, a progress stream, and a preview
 * action tied to the screen transition flag. Each database read first waits for the shared
 * database, then runs in the auth scope's coroutine context.
 */
package com.evrovik.base.file

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.model.data.DownloadRecord
import com.evrovik.base.model.data.File
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.controlledBy
import com.elnonia.common.arch.livedata.EventLiveData
import java.util.Locale

class FileDownloadViewModel(
    private val detailViewModel: FileDetailViewModel
) : ViewModel() {
    val initialRecordWithFile: LiveData<Pair<DownloadRecord?, File?>> = liveData(authScope.coroutineContext) {
        emit(sharedRoom.await().fileDao().getFileWithRecord(detailViewModel.fileId))
    }
    val recordWithFile: LiveData<Pair<DownloadRecord?, File?>> = liveData(authScope.coroutineContext) {
        // The DAO may emit null when no row matches; mapping that to a pair of nulls lets
        // observers destructure without a null check.
        emitSource(sharedRoom.await().fileDao().getLiveFileWithRecord(detailViewModel.fileId).map { it ?: (null to null) })
    }
    // A new LiveData is built on every access.
    val downloadProgress: LiveData<Int>
        get() = liveData(authScope.coroutineContext) {
            getCacheProgressFlow(detailViewModel.fileId).collect { emit(it) }
        }
    @Volatile var opened = false
    internal val transitionEnd = MutableLiveData(false)
    private val previewEvent = EventLiveData<Int>()
    internal val preview: MediatorLiveData<Int> = previewEvent.controlledBy(transitionEnd)

    fun cacheFile(file: File) {
        // Caches without feedback: progress and errors are both dropped.
        cacheFile(file, onProgress = { _: Float, _: Boolean -> }, onError = { _: Throwable -> })
    }

    /**
     * Matching ignores case, so "PDF" and "pdf" both pass; a null extension gives false.
     */
    fun canPreview(ext: String?) = ext?.lowercase(Locale.ROOT) in arrayOf("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "epub")

    fun isVideo(ext: String?) = ext?.lowercase(Locale.ROOT) in arrayOf("mp4", "avi", "rm", "rmvb", "wmv", "mov", "m4v", "mkv")

    fun preview(actionId: Int) {
        previewEvent.update(actionId)
    }
}
