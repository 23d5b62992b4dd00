// Stand-in for the product's backend: the box server's file addresses, which hand out the bytes of the files it holds.
package standin

import com.google.gson.JsonObject
import java.util.Base64
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import okio.Buffer

// A file of "files" (seeded or uploaded) is asked for by its "token"; its bytes are its "content", in base64.
// The address carries the token in place of a session, as a web view or an image loader asks.

internal fun StandInServer.fileRoute(request: RecordedRequest, path: String): MockResponse? {
    if (request.method != "GET" || path !in setOf("/file/origin-url", "/file/preview/image")) return null
    val tokens = request.url.queryParameterValues("token")
    val file = seed.array("files").map { it.asJsonObject }.firstOrNull { it.string("token").isNotEmpty() && it.string("token") in tokens }
        ?: return failure(404, "file not found")
    return fileBytes(file, request.headers["Range"])
}

/** The file's bytes; a range "bytes=<from>-" gives those from there on (206), or 416 past the end. */
internal fun StandInServer.fileBytes(file: JsonObject, range: String?): MockResponse {
    val bytes = Base64.getDecoder().decode(file.string("content"))
    val from = range?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull() ?: 0
    if (from > 0 && from >= bytes.size) return MockResponse.Builder().code(416).build()
    return MockResponse.Builder().code(if (from > 0) 206 else 200)
        .addHeader("Content-Type", "application/octet-stream")
        .body(Buffer().write(bytes, from, bytes.size - from)).build()
}
