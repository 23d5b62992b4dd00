/*
 * Renders a post's rich content in a padded FrameLayout by borrowing a TheiaWebView from TheiaPool
 * on bind and giving it back on recycle. The web view reports its content height through a JS
 * event callback. That height is converted from dp to pixels and applied to both the web view and
 * its container, but only when contentChanged is set or the RecyclerView width differs from
 * savedParentWidth. recycle clears contentChanged and records the current width, so a later bind
 * at the same width keeps the stored webHeight rather than resizing again.
 */
package com.evrovik.discuss.detail.pager

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.text.rich.theia.JsEventCallback
import com.evrovik.base.text.rich.theia.TheiaPool
import com.evrovik.base.text.rich.theia.TheiaWebView
import com.evrovik.base.text.rich.theia.getTheiaDataMode
import com.evrovik.base.tools.dp
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject
import kotlin.math.roundToInt

internal class PostContentItemDefinition(
    private val contentString: String,
    private val lifecycleOwner: LifecycleOwner,
    var webHeight: Int,
    var contentChanged: Boolean,
    var savedParentWidth: Int,
    val recyclerView: RecyclerView
) : ItemDefinition {

    override fun key() = "content"

    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(contentString))

    override fun viewCreator(): (ViewGroup) -> View = {
        FrameLayout(it.context).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -2)
            setPadding(dp(16), dp(12), dp(16), dp(12))
        }
    }

    override fun bind(itemView: View) {
        // -2 is the wrap-content value, so this runs only once a height has been measured; for
        // example, webHeight 300 with 12dp padding top and bottom fixes the container at 300 +
        // 2·dp(12).
        if (webHeight != -2) {
            //保证位置不发生改变
            (itemView.layoutParams).run {
                height = webHeight + itemView.paddingBottom + itemView.paddingTop
                itemView.layoutParams = this
            }
        }

        val ctx = itemView.context
        val webView = TheiaPool.getWebView(ctx, lifecycleOwner).apply {
            // The web view fills the width and starts at the stored webHeight, which stays
            // wrap-content until a height is measured.
            layoutParams = FrameLayout.LayoutParams(-1, webHeight)
        }
        (itemView as? ViewGroup)?.addView(webView)

        webView.setEventCallback(object : JsEventCallback(webView.context) {
            override fun onHeightChange(event: JSONObject) {
                var height = 0f
                Parser(ParserData(JsonDsl(), event)).run {
                    "data".compareTo {
                        // The height arrives in dp as either a Double or an Int; any other type
                        // leaves it at 0.
                        height = (it as? Double)?.toFloat() ?: (it as? Int)?.toFloat() ?: 0f
                    }
                }
                // Zero or negative heights are ignored, so such an event never shrinks the item.
                if (height <= 0) {
                    return
                }

                val heightPx = dp(height).roundToInt()
                // A zero width on either side counts as a change, since it means no width was
                // saved yet or the list has not been laid out.
                val parentWidthChanged = savedParentWidth == 0
                        || recyclerView.width == 0
                        || savedParentWidth != recyclerView.width

                // 内容变化或者parent width变化才重新绘制
                if (contentChanged || parentWidthChanged) {
                    webView.layoutParams = webView.layoutParams.apply {
                        // Saving the pixel height lets the next bind size the container before the
                        // web view reports again.
                        this.height = heightPx.also { this@PostContentItemDefinition.webHeight = it }
                    }
                    itemView.layoutParams = itemView.layoutParams.apply {
                        // 为了保证整体的wrap content，需要加上容器的padding
                        this.height = this@PostContentItemDefinition.webHeight + itemView.paddingTop + itemView.paddingBottom
                    }
                }
            }
        })

        webView.post {
            // Loading is queued with post, so it runs after the event callback above has been
            // registered.
            webView.updateContent(contentString, getTheiaDataMode(contentString))
        }
    }

    override fun recycle(itemView: View) {
        super.recycle(itemView)
        // Clearing the flag and saving the width means a later bind at the same width ignores
        // height events and keeps the current size.
        contentChanged = false
        savedParentWidth = recyclerView.width
        (itemView as? ViewGroup)?.children?.firstOrNull()?.let {
            if (it is TheiaWebView) {
                TheiaPool.recycle(it)
            }
        }
    }

}
