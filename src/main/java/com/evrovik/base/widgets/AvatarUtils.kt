/*
 * Builds the pieces of an avatar: a two-character label from a display name and a sized image URL.
 * Label rules differ for text with Chinese characters and other text. URL rewriting adds a size
 * suffix and prefixes the avatar base URL from the current auth record.
 */
package com.evrovik.base.widgets

import android.content.ContentResolver
import com.evrovik.base.auth.framework.currentAuthRecordObservable
import com.evrovik.base.tools.isContainsChineseChar
import java.util.Locale

object AvatarUtils {
    val colors = arrayOf(
        "#2cccda", "#2dbcff", "#4e8af9", "#7076fa",
        "#9473fd", "#ef7ede", "#99d75a", "#66c060",
        "#39ba5d"
    )

    fun convertTextToAvatarName(text: String): String {
        // For Chinese text, three characters give the last two and any other length gives the
        // first two.
        return (if (isContainsChineseChar(text)) {
            if (text.length == 3) {
                "${text[1]}${text[2]}"
            } else {
                text.take(2)
            }
        } else {
            // Other text is uppercased and gives the initials of its first two words: "ann lee"
            // gives "AL", while a single word like "bob" gives "BO".
            val name = text.trim().uppercase(Locale.getDefault())
            val names = name.split(" ").filter { it.isNotEmpty() }
            if (names.size > 1) {
                "${names[0][0]}${names[1][0]}"
            } else {
                name.take(2)
            }
        }).trim()
    }

    fun convertAvatarUrl(src: String?, size: Int?): String? {
        // Absolute http(s) URLs and android.resource URIs are returned unchanged.
        if (src?.startsWith("http") == true) {
            return src
        }
        if (src?.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE) == true) {
            return src
        }
        if (src == null) {
            return null
        }
        // A null size or one up to 40 gives 40x40, 41–80 gives 80x80, 81–160 gives 160x160 and
        // above 160 gives 320x320. For example, 100 gives 160x160.
        val avatarSize = when (size) {
            in 41..80 -> "80x80"
            in 81..160 -> "160x160"
            else -> if ((size ?: 0) > 160) {
                "320x320"
            } else {
                "40x40"
            }
        }
        // With exactly one dot the size is inserted before the extension, so "a.png" at size 60
        // becomes head + "a_80x80.png". Any other dot count is only prefixed, and a missing base
        // URL gives an empty string.
        val avatarNames = src.split(".")
        val avatarHead = currentAuthRecordObservable.value?.avatarUrl
        return if (avatarHead == null) {
            ""
        } else {
            if (avatarNames.size != 2) {
                "${avatarHead}$src"
            } else {
                "${avatarHead}${avatarNames[0]}_$avatarSize.${avatarNames[1]}"
            }
        }
    }
}
