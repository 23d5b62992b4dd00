// Stand-in for the vendor's static file server: the emoji zip that base/emoji/EmojiZipInitializer downloads
// at start (the "emoji" setting points it here).
package standin

import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import okio.Buffer

internal fun StandInServer.resourceRoute(request: RecordedRequest, path: String): MockResponse? =
    if (request.method == "GET" && path.matches(Regex("/mobile/static/emojis-[0-9.]+\\.zip"))) emojiZip() else null

/**
 * A zip of `emojis/<code>.svg`, one plain placeholder (a circle, one colour each) for every emoji that the
 * app's emoji rule (assets/emoji/emoji_rule.json) lists.
 */
internal fun StandInServer.emojiZip(): MockResponse {
    val codes = JsonParser.parseString(File("src/main/assets/emoji/emoji_rule.json").readText()).asJsonArray
        .flatMap { it.asJsonObject.array("emojis").map { emoji -> emoji.asJsonObject.let { e -> e.string("unicode").ifEmpty { e.string("hex") } } } }
    val zip = ByteArrayOutputStream()
    ZipOutputStream(zip).use { out ->
        out.putNextEntry(ZipEntry("emojis/"))
        codes.forEachIndexed { index, code ->
            val color = "#%06X".format(java.awt.Color.HSBtoRGB(index / codes.size.toFloat(), 0.7f, 0.9f) and 0xFFFFFF)
            out.putNextEntry(ZipEntry("emojis/$code.svg"))
            out.write("""<svg xmlns="http://www.w3.org/2000/svg" width="24" height="24" viewBox="0 0 24 24"><circle cx="12" cy="12" r="10" fill="$color"/></svg>""".toByteArray())
        }
    }
    return MockResponse.Builder().addHeader("Content-Type", "application/zip").body(Buffer().write(zip.toByteArray())).build()
}
