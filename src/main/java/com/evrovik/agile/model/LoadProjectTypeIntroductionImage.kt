/*
 * Downloads an SVG by URL and parses it, and use closes the stream afterwards.
 */
package com.evrovik.agile.model

import com.caverock.androidsvg.SVG

suspend fun AgileServices.loadProjectTypeIntroductionImage(
    url: String
): SVG = getProjectTypeIntroductionImage(url).byteStream().use {
    SVG.getFromInputStream(it)
}
