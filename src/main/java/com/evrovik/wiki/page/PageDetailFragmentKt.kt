/*
 * Shares one web view map keyed as spaceId_pageId, for example "s1_p9".
 */
package com.evrovik.wiki.page

import com.tencent.smtt.sdk.WebView

internal val pageWebViews: MutableMap<String, WebView> = mutableMapOf()

internal fun webViewKey(spaceId: String, pageId: String): String {
    return "${spaceId}_$pageId"
}
