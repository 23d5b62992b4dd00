package com.evrovik.guide

import android.content.Context
import android.net.Uri
import com.elnonia.common.Elnonia

/**
 * The blog's and the help pages' servers are fixed in the code. The "guide" setting (shared
 * preferences "guide", key "server") points them at another server, the stand-in for instance:
 * the fixed URL keeps its path and query on that server. Without the setting the URL stays as is.
 */
internal fun guideUrl(url: String): String {
    val server = Elnonia.applicationContext.getSharedPreferences("guide", Context.MODE_PRIVATE)
        .getString("server", null) ?: return url
    val uri = Uri.parse(url)
    return server.removeSuffix("/") + (uri.encodedPath ?: "") + (uri.encodedQuery?.let { "?$it" } ?: "")
}
