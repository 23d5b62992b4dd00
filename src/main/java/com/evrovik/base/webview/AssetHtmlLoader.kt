package com.evrovik.base.webview

import android.content.Context

/**
 * 资产 HTML 解密加载工具
 * 用于读取 assets 中的 HTML（若能解密则先解密），供 WebView 加载。
 */
object AssetHtmlLoader {

    /**
     * 从 assets 加载 HTML，若能解密则解密后返回；否则返回原始内容。
     *
     * @return 是否加载成功；成功时以 (html内容, baseUrl) 回调 onLoaded
     */
    fun load(
        context: Context,
        assetPath: String,
        baseUrl: String,
        onLoaded: (html: String, baseUrl: String) -> Unit
    ): Boolean {
        return try {
            // When decryption gives null, the asset is read as-is; a missing asset then throws
            // here and the method returns false.
            val stream = AssetHtmlDecryptor.decryptIfEncrypted(context, assetPath)
                ?: context.assets.open(assetPath)

            val html = stream.bufferedReader(Charsets.UTF_8).use { reader ->
                reader.readText()
            }
            // Exceptions thrown by onLoaded are caught too and also yield false.
            onLoaded(html, baseUrl)
            true
        } catch (e: Exception) {
            false
        }
    }
}
