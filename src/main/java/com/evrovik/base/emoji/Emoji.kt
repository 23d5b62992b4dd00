/*
 * Indexes the emoji SVG files found in the app's files directory under resources/emojis, keyed by
 * file name, and parses one on request. It also opens the global emoji board and passes the chosen
 * value to a callback.
 */
package com.evrovik.base.emoji

import androidx.fragment.app.Fragment
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGImageView
import com.elnonia.common.Elnonia
import com.elnonia.common.kotlin.Var
import com.evrovik.base.tools.loge
import java.io.File
import java.io.FileInputStream

data class Emoji(val groupType: String, val groupName: String, val icons: List<String>)

/**
 * Built once on first lookup, so files added later are not seen; a missing folder makes listFiles
 * return null and leaves the map empty.
 */
private val emojiMap by lazy {
    val map = mutableMapOf<String, File>()
    val folder = File(
        Elnonia.applicationContext.filesDir.toString() + "/resources",
        "emojis"
    )
    folder.listFiles()?.forEach { file ->
        if (file.name.endsWith(".svg")) {
            // Drops the four-character ".svg" suffix, so "smile.svg" is stored under "smile".
            map[file.name.substring(0, file.name.length - 4)] = file
        }
    }
    map
}

fun getEmojiSvg(emojiIcon: String): SVG? {
    val svg: Var<SVG?> = Var()
    // Lookup tries the lowercased name, then the lowercased part before the first "-"
    // ("Smile-Tone2" gives "smile"), then the name exactly as given.
    var emojiFile: File? = emojiMap[emojiIcon.lowercase()]
    if (emojiFile == null) {
        emojiFile = emojiMap[emojiIcon.split("-")[0].lowercase()]
        if (emojiFile == null) {
            emojiFile = emojiMap[emojiIcon]
        }
    }
    if (emojiFile != null) {
        val inputStream = FileInputStream(emojiFile)
        try {
            svg.value = SVG.getFromInputStream(inputStream)
        } catch (e: Exception) {
            loge(e.toString())
        } finally {
            inputStream.close()
        }
    }
    return svg.value
}

// 打开全局表情面板
fun SVGImageView.open(fragment: Fragment, callback: (String?) -> Unit) {
    GlobalEmojiBoardFragment { callback(it) }.show(fragment, null, false)
}
