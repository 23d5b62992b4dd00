/*
 * Downloads server files into a per-file, per-version cache under the app's files directory,
 * resuming from the length of any partial file, and can copy a finished cache into the public
 * Downloads folder. State lives in two places: the Room download record (state, progress, saved
 * name and MediaStore id) and in-memory maps keyed by file id that hold running jobs and live
 * percent flows. downloadFile wraps cacheFile and copies the cache out once the cache reports
 * completion. The pause and cancel helpers stop those jobs and the delete helpers use the stored
 * record. The rest builds preview, editor, icon and image addresses for a File and caches the
 * local copy of an uploaded file.
 */
package com.evrovik.base.file

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.image.ImageUriData
import com.evrovik.base.lifecycle.AppDataInitializer
import com.evrovik.base.lifecycle.TeamData
import com.evrovik.base.model.BaseServices
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.UploadFileScope
import com.evrovik.base.model.data.DownloadRecord
import com.evrovik.base.model.data.DownloadState
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FileType
import com.evrovik.base.model.data.toFileAddition
import com.evrovik.base.model.data.toImageAddition
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.ProgressListener
import com.evrovik.base.network.registerProgressListener
import com.evrovik.base.network.request
import com.evrovik.base.tools.logd
import com.evrovik.base.tools.mime
import com.evrovik.base.tools.saveResponseToFile
import com.elnonia.common.Elnonia
import com.elnonia.common.kotlin.Var
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException

/**
 * Built from the running app's package name, so each build variant gets its own authority string.
 */
val fileProviderAuthority = "${Elnonia.applicationContext.packageName}.file.provider"

/**
 * Running cache jobs by file id. Each cacheFile call overwrites the entry for its id without
 * cancelling the old one, and a job's completion removes only its own entry.
 */
private val cacheFileJobs = ConcurrentHashMap<String, FileDownloadJob>()

/**
 * Same scheme as cacheFileJobs, for the outer jobs started by downloadFile.
 */
private val downloadJobs = ConcurrentHashMap<String, FileDownloadJob>()

/**
 * Live whole-number percent per file id. An entry is created lazily and dropped when a transfer
 * ends, so a later read re-seeds it from the stored record.
 */
private val cacheProgresses = ConcurrentHashMap<String, MutableStateFlow<Int>>()

private fun originUrl(file: File, version: String): String {
    // A slash is added only when missing, so a box URL "b" becomes "b/" and "b/" stays as it is,
    // giving exactly one slash before the path.
    val boxUrl = getCurrentAuthRecordOnMain().boxUrl.let { if (it.endsWith("/")) it else "$it/" }
    val token = file.token
    return "file/origin-url?version=$version&action=download&token=$token".let { boxUrl + it }
}

fun previewOnlineUrl(file: File): String {
    // Yields an empty string when no auth record is available. The trailing slash is stripped so
    // the path always joins with exactly one slash.
    return tryGetCurrentAuthRecord()
        ?.let { "${it.baseUrl.removeSuffix("/")}/preview/file?token=${file.token}&mode=embedded&team_id=${it.teamId}" }.orEmpty()
}

fun editOnlineUrl(file: File): String {
    // Same construction as previewOnlineUrl but with the editor path, and also empty when there is
    // no auth record.
    return tryGetCurrentAuthRecord()
        ?.let { "${it.baseUrl.removeSuffix("/")}/preview/editor?token=${file.token}&mode=embedded&team_id=${it.teamId}" }.orEmpty()
}

fun canPreviewOnline(): Boolean {
    val teamData = AppDataInitializer.getData<TeamData?>("teamData").value
    // Missing team data counts as -1, so the result is true only when a pricingVersion above 10 is
    // present.
    return (teamData?.pricingVersion ?: -1) > 10
}

/**
 * Compares canonical paths, so a name containing ".." or separators that leads outside parent
 * throws. Appending the separator also rejects a sibling that shares a prefix, such as "/d/ab"
 * under "/d/a". An empty name or "." resolves to parent itself and is rejected too.
 */
private fun childFile(parent: java.io.File, name: String): java.io.File {
    val child = java.io.File(parent, name)
    if (!child.canonicalPath.startsWith(parent.canonicalPath + java.io.File.separator)) {
        throw IllegalArgumentException("Invalid file name: $name")
    }
    return child
}

fun getCacheFile(file: File, version: String): java.io.File {
    val download = java.io.File(Elnonia.applicationContext.filesDir, "download")
    if (!download.exists()) {
        download.mkdir()
    }
    val sub = childFile(download, file.id)
    if (!sub.exists()) {
        sub.mkdir()
    }
    val fDir = childFile(sub, version)
    if (!fDir.exists()) {
        fDir.mkdir()
    }
    return childFile(fDir, file.title)
}

/**
 * An existing flow always wins. Only when none exists is the stored progress used as the seed,
 * truncated by toInt, with 0 when there is no record or no progress.
 */
suspend fun getCacheProgressFlow(fileId: String): MutableStateFlow<Int> =
    sharedRoom.await().downloadRecordDao().getRecord(fileId)?.progress.let {
        cacheProgresses.getOrPut(fileId) { MutableStateFlow(it?.toInt() ?: 0) }
    }

/**
 * The listener is registered under the URL before the job starts. onProgress receives done=false
 * for every byte update and done=true only once, after the record is set to CACHE. The returned
 * job is stored in cacheFileJobs.
 */
fun cacheFile(
    file: File,
    version: String = "undefined",
    scope: CoroutineScope = AuthScope(),
    onProgress: (Float, Boolean) -> Unit,
    onError: (Throwable) -> Unit
): FileDownloadJob {
    val url = originUrl(file, version)
    val cacheFile = getCacheFile(file, version)
    val hasCache = cacheFile.exists()
    // A partial file from an earlier run is kept and its length becomes the resume offset, so a
    // paused transfer continues rather than restarting.
    val startPoint = if (hasCache) cacheFile.length() else 0L
    val progress = Var<Float>()
    registerProgressListener(url, object : ProgressListener {
        // Last whole percent that was published, so the shared flow changes only when the integer
        // part moves, for example from 49.9 to 50.0.
        var currentProgress = 0

        override fun onProgress(read: Long, total: Long, done: Boolean) {
            // Progress counts bytes already in the partial file. With startPoint 400, read 100 and
            // total 600, this gives (100 + 400) * 100 / (600 + 400) = 50. An empty body counts as
            // complete rather than 0 / 0, whose NaN the record's progress column cannot store.
            val p = if (total + startPoint == 0L) 100F else (read + startPoint) * 100F / (total + startPoint)
            if (currentProgress != p.toInt()) {
                currentProgress = p.toInt()
                cacheProgresses.getOrPut(file.id) { MutableStateFlow(currentProgress) }.value = currentProgress
            }
            progress.value = p
            onProgress(p, false)
            if (done) {
                // Dropped on the final callback so a later getCacheProgressFlow reads the stored
                // progress again.
                cacheProgresses.remove(file.id)
            }
        }

        override fun onCancel() {
            logd("$url cancel")
        }
    })
    val job = scope.launch {
        // Failures go to onError here: a CoroutineExceptionHandler is ignored on a child launch,
        // as under downloadFile. Cancellation is not reported.
        try {
            // The record is marked DOWNLOADING before any bytes arrive.
            sharedRoom.await().downloadRecordDao()
                .insertRecord(DownloadRecord(file.id, DownloadState.DOWNLOADING.value))
            request(BaseServices::class, url = url) {
                try {
                    val resp = if (hasCache) {
                        // This originUrl takes a header map, so it is the request receiver's call
                        // and not the private function above.
                        originUrl(
                            mapOf(
                                "Range" to "bytes=" + startPoint + "-"
                            )
                        )
                    } else {
                        originUrl(emptyMap())
                    }
                    resp.saveResponseToFile(cacheFile, startPoint)
                } catch (e: HttpException) {
                    // 416 (Range Not Satisfiable) is treated as a finished cache
                    if (e.code() != 416) {
                        throw e
                    }
                }
                // If the job was cancelled while saving, for example by a pause, the CACHE state
                // and the final callback are skipped so the record keeps the state the pause
                // wrote.
                if (!this@launch.isActive) {
                    return@request
                }
                logd("savedToCache")
                sharedRoom.await().downloadRecordDao().update(file.id, DownloadState.CACHE)
                onProgress(100F, true)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }.apply {
        invokeOnCompletion {
            // progress.value stays unset if no progress event ever arrived, and is then passed on
            // as null.
            saveDownloadProgress(file.id, progress.value)
            // A cancelled job can end after a newer call for the same id took the entry, so only
            // this job's own entry is cancelled and dropped.
            cacheFileJobs[file.id]?.takeIf { entry -> entry.job === this }?.let { entry ->
                entry.cancel()
                cacheFileJobs.remove(file.id, entry)
            }
            cacheProgresses.remove(file.id)
        }
    }
    return FileDownloadJob(url, job).apply {
        cacheFileJobs[file.id] = this
    }
}

/**
 * Fire-and-forget on a fresh IO scope, so the write still runs after the transfer's own scope has
 * been cancelled.
 */
private fun saveDownloadProgress(fileId: String, progress: Float?) {
    CoroutineScope(Dispatchers.IO).launch {
        sharedRoom.await().downloadRecordDao().update(fileId, progress = progress)
    }
}

/**
 * Blocks the calling thread for both record updates. The record is set to CACHE_TO_DONE before the
 * copy and to DONE, with the saved name and id, after it. On any exception a background cleanup
 * removes the public copy, the cache and the record, and the exception is rethrown.
 */
fun saveCacheToDownload(file: File, version: String) {
    try {
        runBlocking {
            sharedRoom.await().downloadRecordDao().update(file.id, DownloadState.CACHE_TO_DONE)
        }
        val resolver = Elnonia.applicationContext.contentResolver
        val displayName = Var<String>()
        // Set only on the MediaStore path, so below Q the record's downloadId is written from an
        // unset value.
        val id = Var<Int>()
        val saveTo = run {
            // Below Q the file is written straight into public Downloads/EvroVik. From Q on it goes
            // through MediaStore, and the stored name and id are read back.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val downloadsDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                )
                val dir = java.io.File(downloadsDir, "EvroVik")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                var target: java.io.File = run {
                    childFile(dir, file.title)
                }
                if (target.exists()) {
                    // Look for a free name by appending " (n)" before the extension
                    val counter = AtomicInteger(1)
                    while (true) {
                        // The part before the last dot gets the suffix: "report.pdf" gives "report
                        // (1).pdf", "a.tar.gz" gives "a.tar (1).gz", and "notes" with no dot gives
                        // "notes (1)".
                        val candidate = file.title.split(".").map {
                            StringBuilder(it)
                        }.apply {
                            if (size > 1) {
                                get(size - 2)
                            } else {
                                get(0)
                            }.append(" (${counter.get()})")
                        }.joinToString(".") {
                            it.toString()
                        }.let {
                            displayName.value = it
                            childFile(dir, it)
                        }
                        if (!candidate.exists()) {
                            target = candidate
                            break
                        }
                        counter.getAndIncrement()
                    }
                } else {
                    displayName.value = file.title
                }
                // Opens the chosen target for writing. It is the stream the copy below fills.
                target.outputStream()
            } else {
                ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, file.title)
                    put(
                        MediaStore.Downloads.RELATIVE_PATH,
                        Environment.DIRECTORY_DOWNLOADS + "/EvroVik"
                    )
                }.let {
                    // If insert returns null, saveTo is null, nothing is copied, and the record is
                    // still updated to DONE afterwards.
                    resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, it)
                }?.let { uri ->
                    resolver.openOutputStream(uri).apply {
                        // The stored name and row id are read back instead of assuming file.title.
                        // The id is what downloadedFileExists and deleteDownloadedFile later query
                        // by.
                        resolver.query(uri, null, null, null, null)?.use {
                            it.moveToFirst()
                            displayName.value = it.getString(
                                it.getColumnIndex(
                                    MediaStore.Downloads.DISPLAY_NAME
                                )
                            )
                            id.value = it.getInt(it.getColumnIndex(MediaStore.Downloads._ID))
                        }
                    }
                }
            }
        }
        // The source is the same cache path cacheFile wrote for this file and version.
        BufferedInputStream(FileInputStream(getCacheFile(file, version)), 8 * 1024).use { origin ->
            if (null != saveTo) {
                BufferedOutputStream(saveTo, 8 * 1024).use { output ->
                    val data = ByteArray(1024 * 1)
                    var count: Int
                    // read returns -1 at end of stream, which ends the loop. Each chunk of up to
                    // 1024 bytes is flushed as soon as it is written.
                    while (origin.read(data).also { count = it } > 0) {
                        output.write(data, 0, count)
                        output.flush()
                    }
                }
            }
        }
        runBlocking {
            sharedRoom.await().downloadRecordDao().update(file.id, DownloadState.DONE, displayName.value, downloadId = id.value)
        }
    } catch (e: Exception) {
        // Runs on its own IO scope because this function is not suspending. deleteDownloadedFile
        // acts only if the record is already DONE.
        CoroutineScope(Dispatchers.IO).launch {
            deleteDownloadedFile(file.id)
            deleteCache(file, version)
            deleteDownloadRecord(file.id)
        }
        throw e
    }
}

/**
 * The cache job is launched in the outer job's own scope, so cancelling the outer job also cancels
 * the transfer. join keeps the outer job alive until the cache job ends. Every progress update is
 * forwarded with done=false, and true is sent only after the public copy succeeds.
 */
fun downloadFile(
    file: File,
    version: String = "undefined",
    scope: CoroutineScope = AuthScope(),
    onProgress: (Float, Boolean) -> Unit,
    onError: (Throwable) -> Unit
): FileDownloadJob {
    val url = originUrl(file, version)
    return scope.launch {
        val job = cacheFile(file, version, this, onProgress = { progress, done ->
            onProgress(progress, false)
            if (!done || !isActive) {
                return@cacheFile
            }
            saveCacheToDownload(file, version)
            onProgress(progress, true)
        }, onError)
        job.job.join()
    }.apply {
        invokeOnCompletion {
            downloadJobs[file.id]?.takeIf { entry -> entry.job === this }?.let { entry ->
                entry.cancel()
                downloadJobs.remove(file.id, entry)
            }
            cacheProgresses.remove(file.id)
        }
    }.let {
        FileDownloadJob(url, it).apply {
            downloadJobs[file.id] = this
        }
    }
}

suspend fun downloadedFileExists(fileId: String): Boolean {
    val record = sharedRoom.await().downloadRecordDao().getRecord(fileId)
    // Only a DONE record counts. A missing record or any other state means there is no public
    // copy.
    if (record == null || record.state != DownloadState.DONE.value) {
        return false
    }
    return downloadedFileExists(record)
}

fun downloadedFileExists(downloadRecord: DownloadRecord): Boolean {
    val context = Elnonia.applicationContext
    // From Q the check looks up the stored MediaStore id and needs exactly one row. A null cursor
    // falls through to false. Below Q it checks the stored name in the public folder.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        context.contentResolver.query(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            null,
            "${MediaStore.Downloads._ID}=?",
            arrayOf(downloadRecord.downloadId.toString()),
            null
        )?.use {
            return it.count == 1
        }
    } else {
        return run {
            val downloadsDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val dir = java.io.File(downloadsDir, "EvroVik")
            childFile(dir, downloadRecord.name)
        }.exists()
    }
    return false
}

suspend fun deleteDownloadedFile(fileId: String) {
    val record = sharedRoom.await().downloadRecordDao().getRecord(fileId)
    // Only a DONE record has a public copy to remove. Any other state returns without touching
    // storage.
    if (record == null || record.state != DownloadState.DONE.value) {
        return
    }
    deleteDownloadedFile(record)
}

fun deleteDownloadedFile(downloadRecord: DownloadRecord) {
    val context = Elnonia.applicationContext
    // Mirrors downloadedFileExists: from Q it deletes by the stored MediaStore id, below Q by the
    // stored file name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        context.contentResolver.delete(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            "${MediaStore.Downloads._ID}=?",
            arrayOf(downloadRecord.downloadId.toString())
        )
    } else {
        run {
            val downloadsDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val dir = java.io.File(downloadsDir, "EvroVik")
            childFile(dir, downloadRecord.name)
        }.delete()
    }
}

fun deleteCache(file: File, version: String = "undefined") {
    // Removes only the file and leaves the id and version directories in place.
    getCacheFile(file, version).delete()
}

suspend fun deleteDownloadRecord(fileId: String) {
    sharedRoom.await().downloadRecordDao().deleteRecord(fileId)
}

fun cancelCacheFileJob(fileId: String) {
    // The entry is removed whatever it holds, so the job's completion handler later finds nothing
    // to remove.
    cacheFileJobs[fileId]?.cancel()
    cacheFileJobs.remove(fileId)
}

fun pauseCache(fileId: String) {
    // The partial file is kept, so a later cacheFile resumes from its length. The PAUSED state is
    // written asynchronously, after the completion handler has queued its progress save.
    cancelCacheFileJob(fileId)
    CoroutineScope(Dispatchers.IO).launch {
        sharedRoom.await().downloadRecordDao().update(fileId, DownloadState.PAUSED)
    }
}

fun cancelDownloadFileJob(fileId: String) {
    downloadJobs[fileId]?.cancel()
    downloadJobs.remove(fileId)
    // Also cancels the inner cache job and clears its entry in cacheFileJobs.
    cancelCacheFileJob(fileId)
}

fun pauseDownload(fileId: String) {
    cancelDownloadFileJob(fileId)
    CoroutineScope(Dispatchers.IO).launch {
        sharedRoom.await().downloadRecordDao().update(fileId, DownloadState.PAUSED)
    }
}

fun File.ext(): String {
    // Empty when the file has no addition or no extension.
    return addition?.toFileAddition()?.ext.orEmpty()
}

fun String.extToIconUrl(): String {
    // Matching is case-sensitive, so "PDF" and unknown or empty extensions all get the default
    // icon.
    val icon = when (this) {
        "doc", "docx" -> "doc"
        "xls", "xlsx" -> "xls"
        "ppt", "pptx" -> "ppt"
        "pdf" -> "pdf"
        "zip" -> "zip"
        else -> "default"
    }
    return "https://cdn.acme.example/static/portal/assets/images/icons/${icon}.png"
}

fun File.iconUrl(): String {
    // Empty only when there is no addition. Otherwise every file gets an icon address, the default
    // one included.
    return addition?.toFileAddition()?.let { it.ext.extToIconUrl() }.orEmpty()
}

fun File.toImageUriData(): ImageUriData? {
    val fileId = id
    // Only image files that carry an image addition produce data. Anything else returns null.
    if (fileType != FileType.IMAGE.value) return null
    val imageAddition = addition?.toImageAddition() ?: return null
    // boxUrl is joined as returned, and each path below supplies its own leading slash.
    val boxUrl = getCurrentAuthRecordOnMain().boxUrl
    val thumbnails = imageAddition.thumbnails.map {
        // One thumbnail address per listed size, for example "/files/<id>/thumb/200_100" for a 200
        // by 100 entry.
        Uri.parse(boxUrl + "/files/$fileId/thumb/${it.width}_${it.height}")
    }
    val preview = Uri.parse("$boxUrl/file/preview/image?token=${token}")
    val download = Uri.parse("$boxUrl/file/origin-url?action=download&token=${token}")
    return ImageUriData(thumbnails, preview, download)
}

fun File.mime(): String? {
    // Lowercased before lookup, unlike extToIconUrl.
    val ext = ext().lowercase()
    return ext.mime()
}

private fun saveContentToCache(
    contentUri: Uri,
    uploadedFile: File,
    context: Context = Elnonia.applicationContext
) {
    // Nothing is written when the resolver returns no stream.
    context.contentResolver.openInputStream(contentUri)?.use { inputStream ->
        val outFile = getCacheFile(uploadedFile, "undefined")
        FileOutputStream(outFile).use { outputStream -> inputStream.copyTo(outputStream) }
    }
}

suspend fun uploadFile(
    uri: Uri,
    context: Context = Elnonia.applicationContext,
    scope: UploadFileScope = UploadFileScope.Attachment
): File? {
    val uriString = uri.toString()
    // Returns null without caching anything when the repository upload yields no file.
    val uploadedFile = FileRepository.uploadFile(uri, uriString, scope) ?: return null
    // The copy and the CACHE record run one after the other in the caller's context, so the
    // uploaded file counts as cached without being downloaded.
    coroutineScope {
        saveContentToCache(uri, uploadedFile, context)
        sharedRoom.await().downloadRecordDao()
            .insertRecord(DownloadRecord(uploadedFile.id, DownloadState.CACHE.value))
    }
    return uploadedFile
}
