package com.evrovik.wiki.page

import android.graphics.Bitmap
import android.net.Uri
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.net.URL
import kotlinx.coroutines.runBlocking

class PageWebViewClient(
    private val webView: WebView,
    private val fragment: PageDetailFragment
) : WebViewClient() {

    // Host of the page this client was opened on; only its API receives the token
    @Volatile
    private var pageHost: String? = null

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Only the first started page sets the host. Later navigations to other hosts never change
        // which host receives the token.
        if (pageHost == null) {
            pageHost = Uri.parse(url).host
        }
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Defines the JS function the page uses to post messages back to the client
        webView.loadUrl(
            "javascript: function js_to_client_bridge(res) {\n" +
                    "    var jsonStr = JSON.stringify(res); \n" +
                    "    window.jsClientBridge.postMessage(jsonStr);\n" +
                    "}"
        )
        // Set only after the page has finished loading and the bridge script has been issued.
        fragment.isPageFinished = true
    }

    // API GET requests are re-issued with the current user's bearer token
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val requestUrl = request.url.toString()
        return try {
            val host = pageHost
            val requestHost = request.url.host
            // The token is added only for GET requests to paths containing "/api/" on the page's
            // host, compared ignoring case; the re-issued request is a plain GET without the
            // page's body or headers, so other methods load normally, as does a request with
            // either host unknown.
            if (request.method.equals("GET", ignoreCase = true) &&
                requestUrl.contains("/api/") && host != null && requestHost != null &&
                requestHost.equals(host, ignoreCase = true)
            ) {
                // Blocks the loading thread until the auth record is read.
                val accessToken = runBlocking { getCurrentAuthRecord().assessToken }
                val connection = URL(requestUrl).openConnection()
                connection.setRequestProperty("Authorization", "Bearer $accessToken")
                connection.connect()
                // The content type's first part is the mime type and its charset parameter the
                // text encoding; Content-Encoding (gzip) is no charset.
                val typeParts = connection.contentType?.split(';').orEmpty().map { it.trim() }
                val charset = typeParts.drop(1)
                    .firstOrNull { it.startsWith("charset=", ignoreCase = true) }
                    ?.substringAfter('=')?.trim('"')
                WebResourceResponse(
                    typeParts.firstOrNull(),
                    charset,
                    connection.getInputStream()
                )
            } else {
                super.shouldInterceptRequest(view, request)
            }
        } catch (e: Exception) {
            // Any failure, such as a network or auth error, falls back to normal loading without
            // the token.
            super.shouldInterceptRequest(view, request)
        }
    }

}
