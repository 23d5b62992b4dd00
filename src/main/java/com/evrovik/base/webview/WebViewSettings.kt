/*
 * Sets up the app's WebViews: default settings with JavaScript, DOM storage and file access turned
 * on, plus the cache directory named by webViewCachePath. It also adds a script that puts the
 * current account's bearer token on the page's own requests.
 */
package com.evrovik.base.webview

import android.content.Context
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import java.io.File
import org.json.JSONObject

/**
 * 应用内 WebView 的默认设置: 编辑器与页面都依赖 JS 与 DOM storage, 资源从 assets 与缓存目录读取.
 */
fun webViewDefaultSettings(context: Context, webView: WebView) {
    webView.settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        allowFileAccess = true
        defaultTextEncodingName = "UTF-8"
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        useWideViewPort = true
        loadWithOverviewMode = true
    }
    // mkdirs returns false without throwing when the directory already exists, so running this for
    // every WebView is harmless.
    File(webViewCachePath(context)).mkdirs()
}

/**
 * BaseWebViewClient 缓存静态资源的目录.
 */
fun webViewCachePath(context: Context): String =
    context.cacheDir.absolutePath + File.separator + "webview_cache"

/**
 * 给当前页面的请求加上登录凭证: 页面属于当前账号的服务器时, 注入脚本, 让页面发出的 XMLHttpRequest 与 fetch
 * 带上 Authorization: Bearer 头. 未登录或页面在其他主机上时不做任何事.
 */
fun WebView.addAuthInterceptor() {
    val authRecord = tryGetCurrentAuthRecord() ?: return
    val pageHost = url?.let { Uri.parse(it).host } ?: return
    // Hosts are compared ignoring case. A page on any other host, or a base URL without a host,
    // gets no script.
    if (!pageHost.equals(Uri.parse(authRecord.baseUrl).host, ignoreCase = true)) return
    // JSONObject.quote turns the header value into a quoted, escaped JavaScript string literal
    // before it is spliced into the script.
    val authorization = JSONObject.quote("Bearer ${authRecord.assessToken}")
    evaluateJavascript(
        "(function(){var a=$authorization;" +
            "var open=XMLHttpRequest.prototype.open;" +
            "XMLHttpRequest.prototype.open=function(){open.apply(this,arguments);" +
            "try{this.setRequestHeader('Authorization',a);}catch(e){}};" +
            "if(window.fetch){var f=window.fetch;window.fetch=function(i,n){n=n||{};" +
            "n.headers=new Headers(n.headers||{});n.headers.set('Authorization',a);return f(i,n);};}" +
            "})();",
        null
    )
}
