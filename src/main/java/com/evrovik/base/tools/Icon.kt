/*
 * Describes font icons and builds, on first access, a map from glyph name to Icon by parsing
 * iconfont.json from the app assets. getIconMap exposes that same map to Java under the name
 * iconMapOf.
 */
package com.evrovik.base.tools

import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl

data class Icon (
    val id: String,
    val name: String,
    val fontClass: String,
    val unicode: String,
    val unicodeDecimal: Int
)

val iconMap: Map<String, Icon> by lazy {
    val json =
        Elnonia.applicationContext.assets.open("iconfont.json").bufferedReader().use { it.readText() }
    mutableMapOf<String, Icon>().apply {
        JsonDsl().parse(json) {
            "glyphs" {
                // A glyph without a name is stored with an empty name as its key, and a later
                // glyph with the same name replaces an earlier one.
                val name = get<String>("name") ?: ""
                this@apply[name] = Icon(
                    id = get<String>("icon_id") ?: "",
                    name = get<String>("name") ?: "",
                    fontClass = get<String>("font_class") ?: "",
                    // "unicode" holds the code point as a hex string
                    unicode = (get<String>("unicode") ?: "").toInt(16).toChar().toString(),
                    unicodeDecimal = get<Int>("unicode_decimal") ?: 0,
                )
            }
        }
    }.toMap()
}

/** Getter-style call form used by callers. */
@JvmName("iconMapOf")
fun getIconMap(): Map<String, Icon> = iconMap
