package com.evrovik.base.file

import android.Manifest
import android.os.Build
import android.os.Environment
import android.os.FileObserver
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.hasPermission
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Drops the download record of a file that leaves the shared download folder.
private val downloadedFileObserver by lazy {
    val sharedFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "EvroVik")
    // Created first so that the observer has an existing folder to watch.
    if (!sharedFolder.exists()) {
        sharedFolder.mkdirs()
    }
    object : FileObserver(sharedFolder.absolutePath, DELETE or MOVED_FROM) {
        override fun onEvent(event: Int, path: String?) {
            // The delete runs on the IO dispatcher, off the observer's callback thread. The path
            // is relative to the watched folder, so only the file name reaches deleteByName.
            CoroutineScope(Dispatchers.IO).launch {
                sharedRoom.await().downloadRecordDao().deleteByName(path)
            }
        }
    }
}

internal fun startDownloadedFileObserver() {
    // Below Q, watching starts only when the storage permission is granted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        downloadedFileObserver.startWatching()
    }
}
