/*
 * Renders a rich-text string in a pooled TheiaWebView hosted by an empty FrameLayout. bindContent
 * borrows a web view from TheiaPool, adds it to the frame at the last known height, listens for
 * height events from the page and then loads contentString. recycle hands only the frame's first
 * child back to the pool, and bindContent adds a new child on every call, so each bind is meant to
 * be followed by a recycle. webViewHeight is the only mutable state and lives on this content
 * object.
 */
package com.evrovik.base.property

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import com.evrovik.base.text.rich.theia.DataMode
import com.evrovik.base.text.rich.theia.JsEventCallback
import com.evrovik.base.text.rich.theia.TheiaPool
import com.evrovik.base.text.rich.theia.TheiaWebView
import com.evrovik.base.text.rich.theia.getTheiaDataMode
import com.evrovik.base.tools.dp
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import org.json.JSONObject

class PropertyItemRichTextContent(
    private val key: Any,
    private val content: Any,
    private val dataMode: DataMode
) : PropertyItemContent {

    private val contentString = content.toString()
    /**
     * Starts as WRAP_CONTENT until the page reports a positive height; after that it holds the
     * pixel height so later binds of this same object open at that size.
     */
    private var webViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun createContentView(parent: ViewGroup): View {
        return FrameLayout(parent.context)
    }

    override fun bindContent(
        contentView: View,
        lifecycleOwner: LifecycleOwner
    ) {
        val webView = TheiaPool.getWebView(contentView.context, lifecycleOwner).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                webViewHeight
            )
        }
        (contentView as? ViewGroup)?.addView(webView)
        // The callback reads the "data" field as a Double or an Int. Any other type, a missing
        // value or a non-positive number becomes 0f and is ignored, so the current height stays.
        webView.setEventCallback(object : JsEventCallback(webView.context) {
            override fun onHeightChange(event: JSONObject) {
                with(Parser(ParserData(JsonDsl(), event))) {
                    "data".compareTo { height: Any? ->
                        val heightFloat =
                            (height as? Double)?.toFloat() ?: (height as? Int)?.toFloat() ?: 0f
                        if (heightFloat > 0) {
                            // Remember the reported height so the next bind starts with it
                            webView.updateLayoutParams<ViewGroup.LayoutParams> {
                                // The reported number goes through the dp extension before it
                                // becomes the layout height; for example, 120.5 is passed as
                                // 120.5f and truncated to an Int after conversion.
                                this.height = heightFloat.dp.toInt()
                                webViewHeight = this.height
                            }
                        }
                    }
                }
            }
        })
        webView.updateContent(
            contentString,
            getTheiaDataMode(contentString)
        )
    }


    /**
     * Both the string form of the content and the data mode are offered for comparison.
     */
    override fun diff(): List<ContentItem<*>> {
        return listOf(ContentItem(contentString), ContentItem(dataMode))
    }

    override fun recycle(contentView: View) {
        super.recycle(contentView)
        // Only the first child is checked, and only a TheiaWebView is returned to the pool; any
        // other child is left alone.
        val webView = (contentView as? ViewGroup)?.children?.firstOrNull() as? TheiaWebView
        if (webView != null) {
            TheiaPool.recycle(webView)
        }
    }

    override fun type(): Any {
        return PropertyItemRichTextContent::class
    }
}
