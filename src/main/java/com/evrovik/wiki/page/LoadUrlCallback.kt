/*
 * Loads each string it receives as a URL into the held WebView.
 */
package com.evrovik.wiki.page

import com.tencent.smtt.sdk.WebView

class LoadUrlCallback(private val webView: WebView) : (String) -> Unit {
    override fun invoke(value: String) {
        webView.loadUrl(value)
    }
}
