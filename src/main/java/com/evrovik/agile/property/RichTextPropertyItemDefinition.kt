/*
 * Shows a rich-text property as HTML in a WebView and edits it through the theia editor. The value
 * is parsed once into content for display. Each edit parses property.value again and suspends
 * until the editor either returns the new text (resume) or closes (cancel).
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.evrovik.agile.model.data.Property
import com.evrovik.base.text.TheiaCallback
import com.evrovik.base.text.theia
import com.elnonia.ui.recyclerview.ContentItem
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class RichTextPropertyItemDefinition(property: Property) :
    CommonPropertyItemDefinition(property) {
    private val content: String?

    init {
        // A value that does not parse to a String leaves content null, so bindContentView draws
        // nothing.
        content = (property.value?.let {
            property.parseValue(it, String::class).also { parsed -> property.setParsedValue(parsed) }
        } as? String)
    }

    override var newValue: NewValue<*>? = object : CommonNewValue<String>() {
        override suspend fun getNewValue(itemView: View): String = suspendCancellableCoroutine { continuation ->
            theia(
                property.value?.let {
                    // The editor opens empty when the property has no value.
                    property.parseValue(it, String::class).also { parsed -> property.setParsedValue(parsed) } as? String
                } ?: "",
                constraintLayout.value,
                object : TheiaCallback {
                    override fun callback(content: String) {
                        continuation.resume(content)
                    }

                    override fun close() {
                        // Closing cancels the coroutine, so the caller gets a cancellation instead
                        // of a result.
                        continuation.cancel()
                    }
                }
            )
        }
    }

    override fun createContentView(parent: ViewGroup): View {
        // -1 is MATCH_PARENT for both width and height.
        return WebView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }
    }

    override fun bindContentView(contentView: View) {
        // With no content, the WebView is left as it is.
        val content = content ?: return
        (contentView as WebView).let {
            it.settings.defaultTextEncodingName = "utf-8"
            // The stored HTML is wrapped in a page that declares UTF-8 in its meta tag and in the
            // load call. The base URL is null.
            it.loadDataWithBaseURL(
                null,
                "<html><head><meta http-equiv='content-type' content='text/html; charset=utf-8'></head><body style=\"background-color:#F3F3F37F\">${content}</body></html>",
                "text/html",
                "utf-8",
                null
            )
        }
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return listOf(ContentItem(content))
    }
}
