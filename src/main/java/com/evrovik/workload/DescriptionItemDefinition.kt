/*
 * Renders a form item's title, required marker and an HTML description preview in a recycler row,
 * and opens a full rich-text editor when the preview is tapped. Each call to bind rebuilds the
 * preview web view and stacks a transparent overlay above it to catch taps. Text saved in the
 * editor refreshes the preview and is reported through textChange.
 */
package com.evrovik.workload

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.EditorTemplateScope
import com.evrovik.base.text.rich.theia.DataMode
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.text.rich.theia.TheiaEditorCallback
import com.evrovik.base.text.rich.theia.theiaEditor
import com.evrovik.base.text.rich.theia.theiaWebView
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class DescriptionItemDefinition(
    private val formItem: FormItem,
    private val lifecycleOwner: LifecycleOwner,
    private val textChange: (content: String) -> Unit
) : ItemDefinition {

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { p ->
            LayoutInflater.from(p.context).inflate(R.layout.item_text_area_register_workload, p, false)
        }
    }
    /**
     * Every instance returns the same class as its key, so all description rows share one key.
     */
    override fun key(): Any = DescriptionItemDefinition::class
    override fun content(): Array<ContentItem<*>> = emptyArray()
    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.title)?.run {
            text = formItem.title
        }
        itemView.findViewById<TextView>(R.id.required)?.run {
            if (formItem.isRequired) visible() else invisible()
        }

        itemView.findViewById<FrameLayout>(R.id.edit_web_layout)?.run {
            // A bound-again row drops the previous bind's web view and overlay first.
            removeAllViews()
            // Null content and a null hint both become empty strings for the preview.
            val webView = theiaWebView(
                context,
                lifecycleOwner,
                TheiaConfig(
                    hint = formItem.contentHint.orEmpty(),
                    dataMode = DataMode.HTML.value,
                    content = formItem.content?.toString().orEmpty()
                )
            ).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            // Added after the web view, so it sits on top and receives taps instead of the web
            // content.
            val background = FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(Color.TRANSPARENT)
                setOnClickListener {
                    itemView.context.run {
                        // The editor opens with formItem.content as it is at tap time, not with
                        // the text shown in the preview.
                        theiaEditor(
                            content = formItem.content?.toString().orEmpty(),
                            callback = object : TheiaEditorCallback {
                                // Saved text goes to the preview first, then to the caller through
                                // textChange.
                                override fun callback(content: String) {
                                    webView.updateContent(content)
                                    textChange.invoke(content)
                                }

                                // Closing the editor without saving leaves the preview and the
                                // caller unchanged.
                                override fun close() {}
                            },
                            getEditorTemplates = suspend { BaseRepository.getEditorTemplates(EditorTemplateScope.WORK_CONTENT) }
                        )
                    }
                }
            }

            addView(webView)
            addView(background)
        }
    }
}
