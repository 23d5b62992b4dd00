/*
 * Reads an encrypted asset into memory, decrypts it with AES/ECB/PKCS5Padding under a fixed
 * 16-byte key, and returns the plaintext as an in-memory stream. Any read or decrypt failure gives
 * null, so callers can fall back to the raw asset.
 */
package com.evrovik.base.webview

import android.content.Context
import java.io.ByteArrayInputStream
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 资产 HTML 解密工具
 * 用于读取 assets 下被加密的 HTML，解密后供 WebView 加载。
 *
 * 加密约定：
 * - 算法：AES/ECB/PKCS5Padding
 * - 密钥：见 key
 */
object AssetHtmlDecryptor {

    private const val ALGORITHM = "AES"

    // 取字符串 UTF-8 字节的前 16 字节作为 AES-128 密钥，不足 16 字节时补 0
    private val key by lazy {
        "<AES_KEY_PLACEHOLDER>".toByteArray(Charsets.UTF_8).let { keyBytes ->
            ByteArray(16).apply {
                System.arraycopy(keyBytes, 0, this, 0, minOf(keyBytes.size, 16))
            }
        }
    }

    /**
     * 读取 assets 中的文件并解密后返回；读取或解密失败时返回 null。
     */
    fun decryptIfEncrypted(context: Context, assetPath: String): InputStream? {
        return try {
            // use closes the asset stream before the result is read, which works because the
            // plaintext is already fully in the byte array.
            context.assets.open(assetPath).use { input ->
                val bytes = input.readBytes()
                val decrypted = decrypt(bytes)
                ByteArrayInputStream(decrypted)
            }
        } catch (e: Exception) {
            null
        }
    }

    fun decrypt(encrypted: ByteArray): ByteArray {
        // A new Cipher is built on each call, so calls share no cipher state.
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, ALGORITHM))
        return cipher.doFinal(encrypted)
    }

    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /**
     * This checks only the suffix, case-insensitively: "Page.HTML" gives true, and the file
     * content is not examined.
     */
    fun isEncryptedHtmlPath(path: String): Boolean {
        return path.endsWith(".html", ignoreCase = true)
    }
}
