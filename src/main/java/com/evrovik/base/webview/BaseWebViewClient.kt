/*
 * Customizes WebView loading: http and https links load in the same view, SSL errors go to a user
 * prompt, and selected subresources are served from local sources. Each request passes through
 * shouldInterceptRequest. Asset URLs are opened from the APK assets, and image and static-file
 * URLs are fetched into a Glide or disk cache. Anything left unhandled falls back to the platform
 * default. Main-frame errors from the newer callback are forwarded to the older overload, so
 * subclasses have one method to override. Interception blocks the calling thread while network and
 * cache work runs.
 */
package com.evrovik.base.webview

import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.evrovik.base.R
import com.evrovik.base.network.publicImageToken
import com.evrovik.base.network.request
import com.evrovik.base.tools.stringRes

import java.io.File

import kotlinx.coroutines.runBlocking

import okio.ByteString.Companion.encodeUtf8

open class BaseWebViewClient : WebViewClient() {

    /**
     * Leaves the SSL decision to the user: the handler stays pending until one of the dialog
     * buttons calls proceed or cancel.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        AlertDialog.Builder(view.context)
            .setTitle(stringRes(R.string.prompt))
            .setMessage(stringRes(R.string.web_certificate_expired))
            .setPositiveButton(stringRes(R.string.continue_to_view)) { di, _ ->
                di?.dismiss()
                handler.proceed()
            }
            .setNegativeButton(stringRes(R.string.back_to_last_page)) { di, _ ->
                di?.dismiss()
                handler.cancel()
            }
            .create()
            .show()
    }

    /**
     * Only main-frame failures reach the four-argument overload; errors for images, scripts and
     * other subresources stop here.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            onReceivedError(view, error.errorCode, error.description.toString(), request.url.toString())
        }
    }

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("super.onReceivedError(view, errorCode, description, failingUrl)", "android.webkit.WebViewClient")
    )
    /**
     * This is the single override point for subclasses that want to react to page load errors; by
     * default it only delegates to the platform.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return shouldOverrideUrlLoading(view, request.url.toString())
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // A URL with no scheme is left to WebView. Any other scheme returns true, but only http
        // and https are reloaded in this view; others such as tel: are consumed without being
        // opened.
        val scheme = Uri.parse(url).scheme ?: return false
        when (scheme) {
            "http", "https" -> view.loadUrl(url)
        }
        return true
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        var response: WebResourceResponse? = null
        if (isAssetsResource(request)) {
            response = assetsResourceRequest(view.context, request)
        }
        // Both checks run in turn, so for an asset URL ending in .png the cache response replaces
        // the asset response. A null from either helper falls through to super.
        if (isCacheResource(request)) {
            response = cacheResourceRequest(view.context, request)
        }
        return response ?: super.shouldInterceptRequest(view, request)
    }

    private fun isAssetsResource(webRequest: WebResourceRequest): Boolean {
        val url = webRequest.url.toString()
        return url.startsWith("file:///android_asset/")
    }

    private fun assetsResourceRequest(context: Context, webRequest: WebResourceRequest): WebResourceResponse? {
        val url = webRequest.url.toString()
        try {
            val path = url
                .removePrefix("file:///android_asset/")
                .trimStart('/')
            if (path.isEmpty()) {
                return null
            }
            // When decryptIfEncrypted returns null for a matching path, the raw asset stream is
            // served instead.
            val inputStream = if (AssetHtmlDecryptor.isEncryptedHtmlPath(path)) {
                AssetHtmlDecryptor.decryptIfEncrypted(context, path) ?: context.assets.open(path)
            } else {
                context.assets.open(path)
            }
            val response = WebResourceResponse(getMimeTypeFromUrl(url), "UTF-8", inputStream)
            // Lets page scripts from any origin read the response.
            response.responseHeaders = mapOf("access-control-allow-origin" to "*")
            return response
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun isCacheResource(webRequest: WebResourceRequest): Boolean {
        val url = webRequest.url.toString()
        val accept = webRequest.requestHeaders["Accept"]
        val mimeType = MimeTypeMap.getFileExtensionFromUrl(url)
        return when (mimeType) {
            "ico" -> true
            "bmp" -> true
            "gif" -> true
            "jpeg" -> true
            "jpg" -> true
            "png" -> true
            "svg" -> true
            "webp" -> true
            "css" -> true
            "js" -> true
            "json" -> true
            "eot" -> true
            "otf" -> true
            "ttf" -> true
            "woff" -> true
            else -> {
                // A URL with no listed extension is cacheable only when the Accept header starts
                // with "image", ignoring case. A missing header gives false.
                accept?.startsWith("image", true) ?: false
            }
        }
    }

    private fun cacheResourceRequest(context: Context, webRequest: WebResourceRequest): WebResourceResponse? {
        val url = webRequest.url.toString()
        val mimeType = getMimeTypeFromUrl(url)
        if (isImageResource(webRequest)) {
            try {
                // A token is fetched synchronously for every image request and appended as a query
                // parameter. The Glide signature uses the original URL, so the cache entry does
                // not depend on the token value.
                val token = runBlocking { publicImageToken() }
                val glideUrl = webRequest.url.buildUpon()
                    .appendQueryParameter("token", token)
                    .build()
                    .toString()
                val file = Glide.with(context)
                    .download(glideUrl)
                    .apply(RequestOptions().signature(ObjectKey(url)))
                    .submit()
                    .get()
                val response = WebResourceResponse(mimeType, "UTF-8", file.inputStream())
                response.responseHeaders = mapOf("access-control-allow-origin" to "*")
                return response
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
        val webViewCachePath = webViewCachePath(context)
        // Non-image files are keyed by the MD5 hex of the full URL, so URLs that differ only in
        // their query strings get separate entries.
        val cacheName = url.encodeUtf8().md5().hex()
        val successPath = webViewCachePath + File.separator + "success-" + cacheName
        val cacheFile = File(successPath)
        if (!cacheFile.exists() || !cacheFile.isFile) {
            // Download into a temporary file and only rename it to the "success-" name once fully written
            val tempPath = webViewCachePath + File.separator + cacheName
            val tempFile = File(tempPath)
            runBlocking {
                try {
                    // The WebView request headers are sent unchanged, and the whole body is read
                    // into memory before it is written.
                    request(FileApiService::class) { download(url, webRequest.requestHeaders) }.use { data ->
                        data.byteStream().use { source ->
                            tempFile.writeBytes(source.readBytes())
                        }
                    }
                    // The result of renameTo is not checked; the existence test below decides
                    // whether anything is served.
                    tempFile.renameTo(cacheFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Both files are only scheduled for deletion at JVM exit. With no success file
                    // present, the method returns null below.
                    tempFile.deleteOnExit()
                    cacheFile.deleteOnExit()
                }
            }
        }
        if (cacheFile.exists() && cacheFile.isFile) {
            val response = WebResourceResponse(mimeType, "UTF-8", cacheFile.inputStream())
            response.responseHeaders = mapOf("access-control-allow-origin" to "*")
            return response
        }
        return null
    }

    private fun isImageResource(webRequest: WebResourceRequest): Boolean {
        val url = webRequest.url.toString()
        val accept = webRequest.requestHeaders["Accept"]
        val mimeType = MimeTypeMap.getFileExtensionFromUrl(url)
        // These are the same rules as isCacheResource without css, js, json and font extensions,
        // so those types take the disk-cache path.
        return when (mimeType) {
            "ico" -> true
            "bmp" -> true
            "gif" -> true
            "jpeg" -> true
            "jpg" -> true
            "png" -> true
            "svg" -> true
            "webp" -> true
            else -> {
                accept?.startsWith("image", true) ?: false
            }
        }
    }

    private fun getMimeTypeFromUrl(url: String): String {
        try {
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            // getFileExtensionFromUrl gives an empty string when it finds no extension. For
            // example, .../data.json maps straight to application/json without a MimeTypeMap
            // lookup.
            if (extension.isBlank() || extension == "null") return "*/*"
            if (extension == "json") return "application/json"
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            return type ?: "*/*"
        } catch (e: Exception) {
            e.printStackTrace()
            return "*/*"
        }
    }

}
