/*
 * Base handler for editor events that arrive as JSON objects. Every hook does nothing except image
 * clicks. An image click collects the image list and start index from the event, then opens an
 * image browser on the hosting FragmentActivity found by unwrapping the context.
 */
package com.evrovik.base.text.rich.theia

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.evrovik.base.image.ImageUriData
import com.evrovik.base.image.browserImages
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

open class JsEventCallback(
    val context: Context,
) {
    open fun onMention(event: JSONObject) {
    }

    open fun onChange(event: JSONObject) {
    }

    open fun onActivesChange(event: JSONObject) {
    }

    open fun onHeightChange(event: JSONObject) {
    }

    open fun onValueChange(event: JSONObject) {
    }

    open fun onRelateWorkItem(event: JSONObject) {
    }

    open fun onImageClick(event: JSONObject) {
        val images = mutableListOf<ImageUriData>()
        var index = 0
        // Each entry under data.images becomes one ImageUriData that holds the same Uri twice. An
        // entry that throws is logged and skipped, so later images still load. The index falls
        // back to 0.
        Parser(ParserData(JsonDsl(), event)).invoke("data") {
            get("images") {
                try {
                    val src = operation.directReturn("src", String::class) ?: ""
                    val uri = Uri.parse(src)
                    images.add(ImageUriData(emptyList(), uri, uri, true))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            index = operation.directReturn("index", Int::class) ?: 0
        }

        // Unwrap the context until the hosting activity is found
        var current: Context = context
        var activity: FragmentActivity? = null
        // Stops at the first Activity in the wrapper chain. If that Activity is not a
        // FragmentActivity, or the chain has no Activity, activity stays null and no browser
        // opens.
        while (current is ContextWrapper) {
            if (current is Activity) {
                activity = current as? FragmentActivity
                break
            }
            current = current.baseContext
        }
        activity?.let { browserImages(it, images, index, null) }
    }
}
