/*
 * Returns a cached file under filesDir/resources and downloads it on first request. The download
 * writes to "<name>.downloading" and sends a Range header that starts at that file's current
 * length, so an interrupted attempt resumes. On success it copies the file to its final name and
 * deletes the temporary one. Failures are printed and swallowed, so the returned File may not
 * exist.
 */
package com.evrovik.base.resource

import android.content.Context
import com.evrovik.base.network.anonymousRequest
import com.evrovik.base.tools.saveResponseToFile
import java.io.File

suspend fun getResourceFile(context: Context, name: String, url: String,
                            headers: Map<String, String> = emptyMap()
): File {
    val resource = File(resourceDir(context), name)
    // Existence alone decides; a present file is never fetched again or checked.
    if (!resource.exists()) {
        downloadResource(context, name, url, headers)
    }
    return resource
}

private fun resourceDir(context: Context): File {
    val dir = File(context.filesDir, "resources")
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return dir
}

private suspend fun downloadResource(context: Context,
                                     name: String,
                                     url: String,
                                     headers: Map<String, String> = emptyMap(),
) {
    runCatching {
        // The temporary file persists across failed attempts, and its length is the resume offset.
        val downloadingFile = File(resourceDir(context), "$name.downloading").apply {
            if (!exists()) {
                runCatching { createNewFile() }
            }
        }
        // Range goes in first and the caller's headers are added after it, so a caller "Range" key
        // replaces it; a 1024-byte temporary file gives "bytes=1024-".
        val downloadingHeaders = mutableMapOf(rangePair(downloadingFile)).apply {
            putAll(headers)
        }
        // Resume a partial download from the current length of the temporary file
        anonymousRequest(ResourceServices::class) {
            val body = getResource(url, downloadingHeaders)
            // Passes the same length used as the Range start.
            saveResponseToFile(body, downloadingFile, downloadingFile.length())
            // Overwrite is true, so the copy replaces any existing file with the final name.
            downloadingFile.copyTo(File(resourceDir(context), name), true)
            downloadingFile.delete()
        }
    }.onFailure {
        it.printStackTrace()
    }
}

private fun rangePair(downloadingFile: File) = "Range" to "bytes=${downloadingFile.length()}-"
