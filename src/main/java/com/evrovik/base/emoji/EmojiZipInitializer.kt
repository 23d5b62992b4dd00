/*
 * Makes sure a folder of SVG emoji files exists under the app's files directory, running at
 * startup through androidx.startup. When the folder is missing, create downloads a zip named after
 * a fixed version on an IO coroutine and passes it to initZip, then cleans up in finally. When the
 * folder exists but a zip was left behind, create extracts that zip again on the calling thread.
 * initZip writes only the SVG entries under emojis/ and deletes the zip last, so a zip still on
 * disk marks an unfinished extraction.
 */
package com.evrovik.base.emoji

import android.content.Context
import androidx.startup.Initializer
import com.evrovik.base.resource.getResourceFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

class EmojiZipInitializer : Initializer<EmojiZipInitializer> {

    override fun create(context: Context): EmojiZipInitializer {
        val resourceFolder = File(context.filesDir, "resources")
        val emojisFolder = File(resourceFolder, "emojis")

        val emojisZipName = "emojis.zip"
        val emojiZipVersion = "1.1.1"
        // The zip's server is fixed in the code. The "emoji" setting (shared preferences "emoji", key
        // "server") points it at another server, the stand-in for instance, where the zip keeps its path.
        val emojisZipServer = context.getSharedPreferences("emoji", Context.MODE_PRIVATE)
            .getString("server", null)?.removeSuffix("/") ?: "https://cdn.vendor.example"
        // The version is part of the file name in the URL, so changing emojiZipVersion fetches a
        // different zip.
        val emojisZipResourceUrl = "$emojisZipServer/mobile/static/emojis-$emojiZipVersion.zip"
        val emojisZipFile = File(resourceFolder, "emojis.zip")

        // Only the folder's existence is checked; once the folder exists it is never downloaded
        // again, whatever it holds.
        if (emojisFolder.exists().not()) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val zipFile = getResourceFile(
                        context,
                        name = emojisZipName,
                        url = emojisZipResourceUrl,
                        headers = mapOf("Referer" to "https://vendor.example")
                    )
                    initZip(context, zipFile, emojisFolder)
                } catch (e: HttpException) {
                    this.cancel()
                } finally {
                    // A zip still present here means initZip did not reach its end.
                    val downloading = File(resourceFolder, "$emojisZipName.downloading")
                    if (downloading.exists()) {
                        downloading.delete()
                    }
                    val zipFile = File(resourceFolder, "emojis.zip")
                    if (zipFile.exists()) {
                        // Removing the folder as well sends the next start back into the download
                        // branch.
                        emojisFolder.deleteRecursively()
                        zipFile.delete()
                    }
                }
            }
        } else {
            if (emojisZipFile.exists()) {
                // File.delete removes a directory only when it is empty, so existing emoji files
                // stay and are overwritten by the extraction.
                emojisFolder.delete()
                initZip(context, emojisZipFile, emojisFolder)
                emojisZipFile.delete()
            }
        }
        return this
    }

    private fun initZip(context: Context, zipFile: File, emojisFolder: File) {
        // Any exception ends the extraction silently; the zip then stays on disk, which create
        // reads as unfinished.
        runCatching {
            val zip = ZipFile(zipFile)
            zip.use { zipfile ->
                val zipEntries = zipfile.entries()
                while (zipEntries.hasMoreElements()) {
                    val entry = zipEntries.nextElement()
                    entry.name.also { name ->
                        // 跳过可能越出目标目录的条目
                        if (name.contains("../")) return@also

                        if (entry.isDirectory && name.startsWith("emojis/")) {
                            emojisFolder.mkdir()
                        } else if (name.startsWith("emojis/")) {
                            // The text after the last dot decides: "emojis/smile.svg" gives svg
                            // and is written, while "emojis/a.svg.png" gives png and is skipped.
                            val format = name.trim().split(".").lastOrNull()
                            if (format == "svg") {
                                // The entry name keeps its emojis/ prefix, so the file lands
                                // inside emojisFolder.
                                val file = File(
                                    context.filesDir.toString() + "/resources",
                                    entry.name
                                )
                                if (file.exists().not()) {
                                    file.createNewFile()
                                }
                                zipfile.getInputStream(entry).use { input ->
                                    FileOutputStream(file).use { output ->
                                        input.copyTo(output)
                                    }
                                }
                            }
                        }
                    }
                }
                zipFile.delete()
            }
        }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = arrayListOf()
}
