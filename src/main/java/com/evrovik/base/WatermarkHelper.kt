/*
 * Turns watermark settings and the user's profile JSON into a bitmap drawable that repeats
 * diagonal text. getWatermarkDrawable reads the settings with toWatermark and returns null when
 * the watermark is off, outside the given application scope, or needs profile text that is absent.
 * Otherwise it returns the first drawable already in watermarkSet. Only when that set is empty
 * does it call getWatermarkBitmap to render a new bitmap, then wrap it as a tiled drawable and
 * cache it. Later calls reuse that drawable whatever text or width they pass.
 */
package com.evrovik.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.evrovik.base.tools.colorRes
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONObject

import kotlin.math.sqrt

object WatermarkHelper {

    /**
     * This set is shared by all callers and only ever grows here. Once it holds a drawable,
     * rendering is skipped for good.
     */
    private val watermarkSet = HashSet<BitmapDrawable>()

    /**
     * Returns the live set itself, so clearing it makes the next getWatermarkDrawable call render
     * again.
     */
    fun getWatermarkSet(): HashSet<BitmapDrawable> {
        return watermarkSet
    }

    /**
     * @param width bimap width height
     */
    fun getWatermarkDrawable(
        context: Context,
        watermarkJson: JSONObject?,
        meConfigJson: JSONObject?,
        applicationKey: Int,
        width: Int = 4000,
    ): Drawable? {
        var drawable: Drawable? = null

        // A null watermarkJson skips all of this, and the method returns null.
        watermarkJson?.let {
            val waterMark = it.toWatermark()
            // toWatermark always appends -2 to scopes, so an applicationKey of -2 passes this
            // check for any settings.
            if (waterMark.isEnabled == 0 || !waterMark.scopes.contains(applicationKey)) {
                return null
            }
            if (waterMark.type == Watermark.Type.USER_INFO && meConfigJson == null) {
                return null
            }
            // The cached drawable is returned even when the current settings or width differ from
            // the ones it was drawn with.
            if (watermarkSet.isNotEmpty()) {
                return watermarkSet.iterator().next()
            }

            val userName = Var<String>()
            val mobile = Var<String>()

            // A CONTENT watermark may arrive with no profile; in that case an empty object is
            // parsed, so the block below still has input.
            val meConfig = meConfigJson ?: JSONObject()
            Parser(ParserData(JsonDsl(), meConfig)).invoke("me") {
                userName.value = operation.directReturn("display_name", String::class) ?: ""
                mobile.value = operation.directReturn("mobile", String::class) ?: ""
            }
            // USER_INFO draws the display name with the mobile number as a second line. CONTENT
            // draws only the configured text.
            val content = if (waterMark.type == Watermark.Type.USER_INFO) {
                userName.value ?: ""
            }else {
                waterMark.content
            }
            val watermarkBimap = getWatermarkBitmap(
                context = context,
                text1 = content,
                text2 = if (waterMark.type == Watermark.Type.USER_INFO) mobile.value else null,
                width = width
            )

            watermarkBimap?.let {bitmap ->
                drawable = BitmapDrawable(context.resources, bitmap).also {
                    // REPEAT on both axes tiles the width-by-width bitmap across any bounds larger
                    // than itself.
                    it.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    it.setDither(true)
                }
            }

            drawable?.let {
                // The cast holds because drawable is only ever assigned a BitmapDrawable above.
                watermarkSet.add(it as BitmapDrawable)
            }
        }
        return drawable
    }

    /**
     * get watermark bitmap
     */
    private fun getWatermarkBitmap(
        context: Context,
        text1: String, text2: String? = null,
        width: Int
    ): Bitmap {
        // This is the bitmap's diagonal, so the rotated grid reaches its corners. Example: width
        // 4000 gives sqrt(32,000,000), which is about 5656.
        val longLen = sqrt((width * width * 2).toDouble()).toInt()
        //font size
        val fontSize = 38f
        val cellWidth = 700f
        val cellHeight = 700f

        val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = Rect()
        val rect2 = Rect()
        paint.textSize = fontSize
        // Text bounds are measured at the final size, 38, before any drawing. When text2 is null,
        // rect2 stays at zero width and height.
        paint.getTextBounds(text1, 0, text1.length, rect)
        text2?.let {
            paint.getTextBounds(text2, 0, text2.length, rect2)
        }
        val text1Width = rect.width()
        val text2Width = rect2.width()
        val text2Height = rect2.height()
        // Example: a 200-pixel-wide name over a 150-pixel-wide number gives a maxW of 200, and the
        // two lines are centred within that width.
        val maxW = Math.max(rect.width(), rect2.width())
        val maxH = rect.height() + rect2.height()

        // The bitmap is a square. At the default width it is 4000 by 4000 at 4 bytes per pixel,
        // which is 64,000,000 bytes.
        val bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        paint.color = R.color.text_desc.colorRes()
        // 100 out of 255 leaves the text about 39 percent opaque.
        paint.alpha = 100 // transparent degree
        paint.isDither = true
        paint.isFilterBitmap = true
        val metrics = context.resources.displayMetrics
        val heightDevice = metrics.heightPixels
        val widthDevice = metrics.widthPixels
        // This shifts the origin so the bitmap's centre lines up with the screen's centre.
        // Example: width 4000 on a 1080-pixel-wide screen gives -(2000 - 540) = -1460.
        val originX = (-(width / 2 - widthDevice / 2)).toFloat()
        val originY = (-(width / 2 - heightDevice / 2)).toFloat()
        val hValue = maxW.toFloat()

        /**
         * originX,originY ->  canvas的旋转原点
         * around originX,originY's rotation, drawing from canvas' left top point's coordinate to watermark area
         */
        canvas.translate(originX - hValue, originY + maxH)
        /**
         * rotate
         * parameter1:rotation angle; parameter2:rotation point's x coordinate; parameter3: rotation point's y coordinate.
         eg: canvas.rotate(-20, 20, 20)
         */
        canvas.rotate(-33f, Math.abs(originX), Math.abs(originY))
        // Columns step by cellWidth plus maxW, and rows step by cellHeight. Example: with maxW
        // 200, ix takes 0, 900, and so on up to 5400, giving 7 columns, while iy takes 0 to 5600,
        // giving 9 rows.
        var ix = 0
        while (ix <= longLen) {
            var iy = 0
            while (iy <= longLen) {
                /**
                 * coordinate based on drawn text's left bottom
                 * canvas's origin point(0,0) changes after rotation
                 * so coordinate point(0,0) didn't mean canvas's lef top point after change.
                 */
                if (maxW == text1Width) {
                    // The wider line starts at maxW / 2 + ix. The narrower line is moved right by
                    // half the width difference: with maxW 200 and text1Width 120, it starts at
                    // 100 + ix + 40.
                    canvas.drawText(text1, (maxW / 2 + ix).toFloat(), iy.toFloat(), paint)
                } else {
                    canvas.drawText(
                        text1,
                        (maxW / 2 + ix).toFloat() + (maxW / 2 - text1Width / 2),
                        iy.toFloat(),
                        paint
                    )
                }
                // The second line sits text2Height + 10 pixels below the first line's baseline.
                // When text2 is null, an empty string is drawn, which paints nothing.
                if (maxW == text2Width) {
                    canvas.drawText(
                        text2 ?: "",
                        (maxW / 2 + ix).toFloat(),
                        (iy + text2Height + 10).toFloat(),
                        paint
                    )
                } else {
                    canvas.drawText(
                        text2 ?: "",
                        (maxW / 2 + ix).toFloat() + (maxW / 2 - text2Width / 2),
                        (iy + text2Height + 10).toFloat(),
                        paint
                    )
                }

                iy += cellHeight.toInt()
            }
            // The row step adds maxW, so longer text spreads the columns further apart instead of
            // overlapping.
            ix += (cellWidth + maxW).toInt()

        }
        canvas.save()

        return bitmap

    }

}
