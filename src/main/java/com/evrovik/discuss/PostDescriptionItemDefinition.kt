/*
 * Shows the post content field of the create-post form and opens the rich text editor for it.
 * viewCreator inflates the item layout and adds an empty FrameLayout with id
 * item_property_placeholder_content inside the placeholder. bind labels the row, puts the shared
 * theiaWebView into that frame when content is present, and makes the whole row clickable. Edits
 * made in the editor reach viewModel.content, not this definition's own content field.
 */
package com.evrovik.discuss

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.evrovik.base.text.rich.theia.DataMode
import com.evrovik.base.text.rich.theia.TheiaEditorCallback
import com.evrovik.base.text.rich.theia.theiaEditor
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.databinding.ItemCreatePostBinding
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class PostDescriptionItemDefinition(
    private val theiaWebView: WebView?,
    private val content: String?,
    private val viewModel: CreatePostViewModel,
) : ItemDefinition {
    override fun bind(itemView: View) {
        val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)
        SpannableStringBuilder().apply {
            append(stringRes(R.string.post_content))
            nameTextView.text = this
        }
        val itemPropertyPlaceholderContent = itemView.findViewById<FrameLayout>(R.id.placeholder)
            .findViewById<View>(R.id.item_property_placeholder_content)
        bindContentView(itemPropertyPlaceholderContent)
        itemView.setOnClickListener {
            val contentView =
                itemView.findViewById<FrameLayout>(R.id.placeholder).findViewById<View>(
                    R.id.item_property_placeholder_content
                )
            itemClick(contentView)
        }
    }

    private fun itemClick(view: View) {
        // The anchor passed to the editor is the placeholder itself: the clicked frame's parent is
        // the placeholder, and findViewById also matches the view it is called on. Content is
        // handed over in JSON mode.
        theiaEditor(view.context, content, (view.parent as View).findViewById(R.id.placeholder), object : TheiaEditorCallback{
            override fun callback(content: String) {
                // postValue accepts calls from any thread, and observers receive the value later
                // on the main thread.
                viewModel.content.postValue(content)
            }

            override fun close() {
            }

        }, dataMode = DataMode.JSON)
    }

    private fun createContentView(parent: ViewGroup): View {
        val root = FrameLayout(parent.context)
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return root
    }

    private fun bindContentView(view: View) = (view as ViewGroup).run {
        // Clearing first keeps a rebound row from stacking views. theiaWebView must have no other
        // parent, because addView throws if the child is already attached.
        removeAllViews()
        // With null content the frame stays empty and only the label shows.
        if (content != null) {
            addView(
                theiaWebView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * Both the text and the web view instance are listed, so a change in either is part of this
     * item's content.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(content), ContentItem(theiaWebView))

    override fun key(): Any = "CreatePost_PostDescriptionItemDefinition"

    override fun viewCreator(): (ViewGroup) -> View = {
        ItemCreatePostBinding.inflate(LayoutInflater.from(it.context), it, false).apply {
            placeholder.setPadding(dp(12), dp(12), dp(12), dp(12))
            placeholder.addView(createContentView(placeholder).apply {
                id = R.id.item_property_placeholder_content
            })
        }.root
    }
}
