package com.evrovik.base.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.caverock.androidsvg.SVG
import com.evrovik.base.R
import com.evrovik.base.WatermarkHelper
import com.evrovik.base.file.fileProviderAuthority
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.loge
import com.tencent.smtt.sdk.WebView
import com.elnonia.common.Elnonia
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.ceil

/**
 * Captures the full scrollable height of an X5 web view as a shareable image. It scrolls one
 * viewport at a time on staggered main-thread delays and draws each viewport into a bitmap. After
 * a final delay it stacks the bitmaps, appends a branded footer and an optional watermark, writes
 * a PNG and reports the file and a path or content URI to the listener. The shared bitmaps list is
 * filled only by the posted callbacks, so every capture must finish before the combining callback
 * runs.
 */
object WebViewScreenshotUtil {

    /**
     * This is the gap between scroll steps; each draw is posted 50 ms after its scroll so the page
     * can repaint.
     */
    private const val SCREENSHOT_DELAY = 700L

    fun captureWebViewScreenshot(webView: WebView, screenshotListener: OnScreenshotListener) {
        val webContent = webView.computeVerticalScrollRange()
        val screenHeight = webView.computeVerticalScrollExtent()

        val bitmapCount = ceil(webContent.toDouble() / screenHeight).toInt()
        val bitmaps = mutableListOf<Bitmap>()
        // Example: content 2500 and viewport 1000 give bitmapCount 3 and lastExtent 500. The third
        // scroll, to 2000, can only reach 1500, so the top 500 px of that capture repeat the
        // second one.
        val lastExtent = screenHeight * bitmapCount - webContent
        for (i in 0 until bitmapCount) {
            webView.postDelayed({
                webView.x5WebViewExtension?.scrollTo(0, screenHeight * i)
                webView.postDelayed({
                    val bitmap =
                        Bitmap.createBitmap(webView.width, screenHeight, Bitmap.Config.RGB_565)
                    val canvas = Canvas(bitmap)
                    webView.draw(canvas)
                    //当bitmap超过一个屏幕时，需要截取最后一个
                    if (bitmapCount > 1 && i == bitmapCount - 1 && lastExtent > 0) {
                        // Keeps rows from lastExtent down, 500 to 1000 in the example, so the
                        // stacked height equals the content height.
                        val lastBitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            lastExtent,
                            webView.width,
                            bitmap.height - lastExtent
                        )
                        bitmaps.add(lastBitmap)
                    } else {
                        bitmaps.add(bitmap)
                    }
                }, 50)
            }, i * SCREENSHOT_DELAY)
        }

        // Runs at (count+1)*750 ms, 3000 ms for three captures, which is after the last draw at
        // (count-1)*700+50 ms, here 1450 ms.
        webView.postDelayed({
            val bitmap = combineBottomBitmap(combineBitmaps(bitmaps))
            // Save the combined bitmap to a file
            val file = saveBitmapToFile(
                Elnonia.applicationContext,
                bitmap,
                "webView_share_${System.currentTimeMillis()}.png"
            )
            // When the check is true (API level R and above), a FileProvider content URI is
            // returned and read access is granted to the package named in the call; otherwise the
            // plain file path is returned.
            val path = if (checkAndroidNotBelowN()) {
                val uriForFile = FileProvider.getUriForFile(
                    Elnonia.applicationContext,
                    fileProviderAuthority,
                    file
                )

                Elnonia.applicationContext.grantUriPermission(
                    "com.tencent.mm",
                    uriForFile,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                uriForFile.toString()
            } else {
                file.absolutePath
            }
            // The listener receives only the file and path, so the bitmap is not used after this
            // point.
            bitmap.recycle()
            screenshotListener.onScreenshotReady(file, path)
        }, (bitmapCount + 1) * (SCREENSHOT_DELAY + 50))
    }

    /**
     * Stacks the bitmaps top to bottom at the first one's width and recycles each input, so
     * callers must not reuse them; it needs at least one bitmap.
     */
    private fun combineBitmaps(bitmaps: List<Bitmap>): Bitmap {
        var yOffset = 0

        val combinedBitmap = Bitmap.createBitmap(
            bitmaps[0].width,
            bitmaps.sumOf { it.height },
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(combinedBitmap)

        for (bitmap in bitmaps) {
            canvas.drawBitmap(bitmap, 0f, yOffset.toFloat(), null)
            yOffset += bitmap.height
            bitmap.recycle()
        }

        return combinedBitmap
    }

    /**
     * Adds a 50dp white footer with a 1dp divider along its top edge. It draws the SVG logo,
     * rendered at 300x80 px, 25dp from the left and 12dp into the footer, then overlays the first
     * watermark if there is one.
     */
    private fun combineBottomBitmap(source: Bitmap): Bitmap {
        val bottomPart = Bitmap.createBitmap(source.width, 50.dp(), Bitmap.Config.ARGB_8888)
        Canvas(bottomPart).drawColor(R.color.white.colorRes())
        val bottomLine = Bitmap.createBitmap(source.width, 1.dp(), Bitmap.Config.ARGB_8888)
        Canvas(bottomLine).drawColor(R.color.base_7.colorRes())
        val finalBitmap = Bitmap.createBitmap(
            source.width,
            source.height + bottomPart.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(finalBitmap)
        // 在新的bitmap上绘制第一个bitmap
        canvas.drawBitmap(source, 0f, 0f, null)
        // 在新的bitmap上绘制第二个bitmap
        canvas.drawBitmap(bottomPart, 0f, source.height.toFloat(), null)
        canvas.drawBitmap(bottomLine, 0f, source.height.toFloat(), null)
        val stream = Elnonia.applicationContext.assets.open("svg/shared.from.evrovik.svg")

        // An SVG that cannot be read only leaves the logo out, and the stream is closed either
        // way.
        try {
            val svg = SVG.getFromInputStream(stream)
            val picture =
                svg?.renderToPicture(300, 80)

            val bitmap = Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888)
            val newCanvas = Canvas(bitmap)
            if (picture != null) {
                newCanvas.drawPicture(picture)
                canvas.drawBitmap(bitmap, 25.dp().toFloat(), source.height + 12.dp().toFloat(), null)
            }
        } catch (e: Exception) {
            loge("svg bitmap error")
            e.printStackTrace()
        } finally {
            stream.close()
        }
        val watermark = if (WatermarkHelper.getWatermarkSet().isNotEmpty()) {
            WatermarkHelper.getWatermarkSet().first().bitmap
        } else {
            null
        }
        return combineCoverBitmaps(finalBitmap, watermark)
    }

    /**
     * Draws the watermark at the top-left over a same-size copy; with no watermark the screenshot
     * is returned unchanged.
     */
    private fun combineCoverBitmaps(screenshot: Bitmap, watermark: Bitmap?): Bitmap {
        if (watermark == null) {
            return screenshot
        }
        val bitmap = Bitmap.createBitmap(screenshot.width, screenshot.height, screenshot.config)

        val canvas = Canvas(bitmap)
        canvas.drawBitmap(screenshot, 0f, 0f, null)
        canvas.drawBitmap(watermark, 0f, 0f, null)
        return bitmap
    }

    /**
     * Writes into a subfolder of the app's Pictures directory and asks the media scanner to index
     * the file. An IOException is only logged, and the file is still returned, possibly empty or
     * missing. The input bitmap is recycled in every case.
     */
    private fun saveBitmapToFile(context: Context, bitmap: Bitmap, filename: String): File {
        val filePath = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyApp")
        if (!filePath.exists()) {
            filePath.mkdirs()
        }

        val file = File(filePath, filename)
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
                fos.flush()
            }
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            bitmap.recycle()
        }
        return file
    }

    private fun checkAndroidNotBelowN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }
}
