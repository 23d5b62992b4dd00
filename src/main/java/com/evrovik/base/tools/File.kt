package com.evrovik.base.tools

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.elnonia.common.Elnonia
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.source
import java.io.File
import java.io.RandomAccessFile
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/**
 * Size in bytes for people to read: 0 gives "0 B", 1536 gives "1.5 KB", 1048576 gives "1 MB".
 */
fun Long.readableSize(): String {
    if (this <= 0) return "0 B"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    val group = (log10(toDouble()) / log10(1024.0)).toInt().coerceAtMost(units.size - 1)
    return DecimalFormat("#,##0.#").format(this / 1024.0.pow(group)) + " " + units[group]
}

@JvmName("readableSizeOf")
fun readableSize(size: Long) = size.readableSize()

/**
 * Mime type of a file extension, "png" gives "image/png"; an unknown extension gives
 * "application/octet-stream".
 */
fun String.mime(): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowercase()) ?: "application/octet-stream"

@JvmName("mimeOf")
fun mime(ext: String) = ext.mime()

/**
 * The display name of a content or file uri, null when it has none.
 */
fun fileName(uri: Uri, context: Context = Elnonia.applicationContext): String? {
    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0)
            }
    }
    return uri.lastPathSegment
}

/**
 * A request body that streams the content of uri, typed by its content resolver's mime type.
 */
fun fileUriToRequestBody(uri: Uri, context: Context = Elnonia.applicationContext): RequestBody =
    object : RequestBody() {
        override fun contentType() = context.contentResolver.getType(uri)?.toMediaTypeOrNull()

        override fun contentLength(): Long = runCatching {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
        }.getOrNull() ?: -1L

        override fun writeTo(sink: BufferedSink) {
            context.contentResolver.openInputStream(uri)!!.source().use { sink.writeAll(it) }
        }
    }

/**
 * Writes the body into file from byte startPoint on (the start of a ranged request), cutting off
 * whatever the file held from there; the body is closed afterwards.
 */
fun ResponseBody.saveResponseToFile(file: File, startPoint: Long = 0) {
    use { body ->
        RandomAccessFile(file, "rw").use { out ->
            out.setLength(startPoint)
            out.seek(startPoint)
            body.byteStream().use { input ->
                val buffer = ByteArray(8 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                }
            }
        }
    }
}

@JvmName("saveResponseToFileOf")
fun saveResponseToFile(body: ResponseBody, file: File, startPoint: Long = 0) =
    body.saveResponseToFile(file, startPoint)
