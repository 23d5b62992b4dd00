/*
 * Callback that delivers a captured screenshot file together with a share path string.
 */
package com.evrovik.base.webview

import java.io.File

interface OnScreenshotListener {
    fun onScreenshotReady(screenShot: File, sharePath: String)
}
