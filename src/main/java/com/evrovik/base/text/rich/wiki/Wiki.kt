/*
 * Helpers for driving the wiki editor WebView: actionCall calls the page's client_to_js_bridge
 * function through a "javascript:" URL, and wikiWebView takes a pooled view for an editor id and
 * attaches the event callback.
 */
package com.evrovik.base.text.rich.wiki

import android.content.Context
import android.webkit.WebView

private const val ACTION_CALL_BRIDGE = "client_to_js_bridge"
private const val WIKI_JS_INTERFACE_BRIDGE = "wikiJsBridge"

fun WebView.actionCall(actionName: String, vararg args: Any?) {
    // Arguments are joined with their toString and are not quoted, so actionCall("x", "a", 2)
    // loads "javascript: client_to_js_bridge('x',a, 2)".
    val formatArgs = args.joinToString(", ")
    val actionString = buildString {
        append("javascript: $ACTION_CALL_BRIDGE('$actionName'")
        if (args.isNotEmpty()) {
            append(",")
            append(formatArgs)
        }
        append(")")
    }
    loadUrl(actionString)
}

fun wikiWebView(context: Context, wikiEditorId: String, jsEventCallback: WikiJsEventCallback): WikiWebView {
    return WikiWebViewPool.getWebViewById(wikiEditorId, context).apply {
        eventCallback = jsEventCallback
    }
}
