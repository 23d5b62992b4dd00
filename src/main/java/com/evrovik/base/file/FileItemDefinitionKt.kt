/*
 * Keeps download records in step with the public Download/EvroVik folder by deleting a record
 * whenever its file is deleted or moved out.
 */
package com.evrovik.base.file

import android.os.Build
import android.os.Environment
import android.os.FileObserver
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.hasPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

// Drops download records whose files were removed from Download/EvroVik
private val downloadedFileObserver by lazy {
    val path = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "EvroVik"
    )
    if (!path.exists()) {
        path.mkdirs()
    }
    // FileObserver reports the event's file path relative to the watched folder, and that value is
    // passed on as the record name.
    object : FileObserver(path.absolutePath, DELETE or MOVED_FROM) {
        override fun onEvent(event: Int, path: String?) {
            CoroutineScope(Dispatchers.IO).launch {
                sharedRoom.await().downloadRecordDao().deleteByName(path)
            }
        }
    }
}

internal fun startDownloadedFileObserver() {
    // Below Android 10 the observer starts only when the write permission is granted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasPermission(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    ) {
        downloadedFileObserver.startWatching()
    }
}
