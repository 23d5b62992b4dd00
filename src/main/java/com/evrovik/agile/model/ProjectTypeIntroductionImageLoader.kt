/*
 * Downloads an introduction image and parses it as SVG. The stream is closed even when parsing
 * throws.
 */
package com.evrovik.agile.model

import com.caverock.androidsvg.SVG

suspend fun AgileServices.loadProjectTypeIntroductionImage(url: String): SVG =
    getProjectTypeIntroductionImage(url).byteStream().use {
        SVG.getFromInputStream(it)
    }
