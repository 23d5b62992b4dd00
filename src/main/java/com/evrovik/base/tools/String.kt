/*
 * Small helpers for strings, string resources and spans: hex MD5 digests, a check for characters
 * in U+4E00–U+9FA5, gzip packing to and from a string, resource lookups on
 * Elnonia.applicationContext by default, spans over the whole text, and one icon typeface shared
 * by the process. The plain-argument twins for Java carry @JvmName because, for example,
 * gzip(value) and String.gzip() would otherwise both compile to gzip(String).
 */
package com.evrovik.base.tools

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.util.Patterns
import androidx.annotation.StringRes
import com.elnonia.common.Elnonia
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Loaded from assets once and cached for all contexts
val Context.iconFontTypeface: Typeface by object : ReadOnlyProperty<Context, Typeface> {
    // The single delegate object holds the cache, so every Context receiver shares the typeface
    // made on the first read.
    @Volatile
    private var value: Typeface? = null
    override fun getValue(thisRef: Context, property: KProperty<*>): Typeface {
        if (value == null) {
            value = Typeface.createFromAsset(thisRef.assets, "iconfont.ttf")
        }
        return value!!
    }
}

/**
 * Digests the UTF-8 bytes and returns 32 lowercase hex characters, two per byte.
 */
fun String.MD5(): String {
    val digest = MessageDigest.getInstance("MD5")
    val bytes = digest.digest(toByteArray())
    val sb = StringBuilder()
    for (byte in bytes) {
        // Masking turns a signed byte into 0..255, and values under 16 get a leading zero: byte -1
        // gives ff and byte 10 gives 0a.
        val intNum = byte.toInt().and(0xFF)
        if (intNum < 16) {
            sb.append(0)
        }
        sb.append(Integer.toHexString(intNum))
    }
    return sb.toString()
}

fun String.isContainsChineseChar(): Boolean {
    // find looks for one match anywhere, so any single character in the range makes the result
    // true, and an empty string gives false.
    val p = Pattern.compile("[\\u4e00-\\u9fa5]")
    val m = p.matcher(this)
    return m.find()
}

fun String.gzip(): String {
    ByteArrayOutputStream().use {
        GZIPOutputStream(it).use { gzipOutputStream ->
            gzipOutputStream.write(this.toByteArray())
            // Closing finishes the gzip stream and writes its trailer before the bytes are read
            // below.
            gzipOutputStream.close()
        }
        // ISO-8859-1 maps each byte to one char and back, so unGzip can recover the exact bytes.
        return it.toString("ISO-8859-1")
    }
}

fun String.unGzip(): String {
    try {
        ByteArrayOutputStream().use {
            // Input that is not gzip data throws here and leads to the empty-string result below.
            GZIPInputStream(ByteArrayInputStream(this.toByteArray(Charset.forName("ISO-8859-1")))).use { gunzipInputStream ->
                val buffer = ByteArray(256)
                var n: Int
                while (gunzipInputStream.read(buffer).also { n = it } >= 0) {
                    it.write(buffer, 0, n)
                }
            }
            return it.toString()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}

fun @receiver:StringRes Int.stringRes(context: Context = Elnonia.applicationContext) = context.getString(this)

fun @receiver:StringRes Int.stringRes(vararg formatArgs: Any) = Elnonia.applicationContext.getString(this, *formatArgs)

fun spannableString(content: String, vararg spans: Any): SpannableString {
    val spannableString = SpannableString(content)
    spans.forEach {
        // Every span covers the whole text, and exclusive-exclusive means text later inserted at
        // either edge is not covered.
        spannableString.setSpan(it, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}

/**
 * The call forms with the receiver as the first argument: stringRes(id), stringRes(id, context),
 * stringRes(id, args...), gzip(s), MD5(s).
 */
fun stringRes(@StringRes id: Int): String = id.stringRes()

@JvmName("stringResOf")
fun stringRes(@StringRes id: Int, context: Context): String = id.stringRes(context)

@JvmName("stringResOf")
fun stringRes(@StringRes id: Int, vararg formatArgs: Any): String = id.stringRes(*formatArgs)

@JvmName("gzipOf")
fun gzip(value: String) = value.gzip()

@JvmName("MD5Of")
fun MD5(value: String) = value.MD5()

@JvmName("isContainsChineseCharOf")
fun isContainsChineseChar(value: String) = value.isContainsChineseChar()

/**
 * A web address with a scheme or a host, as android.util.Patterns.WEB_URL matches it.
 */
fun String.isURL(): Boolean = Patterns.WEB_URL.matcher(trim()).matches()

@JvmName("iconFontTypefaceOf")
fun Context.getIconFontTypeface(): Typeface = iconFontTypeface

/**
 * The receiver forms: "text".spannableString(span...) and "text".spannableString { setSpan(...) }.
 */
@JvmName("spannableStringOf")
fun String.spannableString(vararg spans: Any): SpannableString =
    com.evrovik.base.tools.spannableString(this, *spans)

fun String.spannableString(block: SpannableString.() -> Unit): SpannableString = SpannableString(this).apply(block)
