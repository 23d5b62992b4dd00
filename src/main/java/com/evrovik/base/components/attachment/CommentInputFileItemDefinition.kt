/*
 * Shows one file attached to a comment being written as a list row, with the file title, an icon
 * chosen by file type and a cancel button. Tapping cancel calls the supplied delete callback.
 */
package com.evrovik.base.components.attachment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evrovik.base.R
import com.evrovik.base.model.data.FileType
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.tools.drawableRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class CommentInputFileItemDefinition(
    private val fileWithRecord: FileWithRecord,
    private val delete: () -> Unit = {},
) : ItemDefinition {
    override fun key() = fileWithRecord.file.id

    // Inflates without attaching to the parent, which leaves adding the view to the list
    // container.
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_comment_file, it, false)
    }

    override fun bind(itemView: View) {
        // Each view lookup is null-safe, so a layout without one of these ids just skips that part
        // of the binding.
        itemView.findViewById<TextView>(R.id.name)?.let { textView ->
            textView.text = fileWithRecord.file.title
        }

        itemView.findViewById<ImageView>(R.id.icon)?.let { imageView ->
            if (fileWithRecord.file.fileType != FileType.IMAGE.value) {
                imageView.setImageDrawable(
                    drawableRes(R.drawable.icon_file)
                )
            } else {
                imageView.setImageDrawable(
                    drawableRes(R.drawable.icon_picture)
                )
            }
        }

        // The click only invokes delete, so removing the row is up to that callback. The default
        // callback does nothing.
        itemView.findViewById<ImageView>(R.id.cancel)?.let { cancelView ->
            cancelView.setOnClickListener { delete() }
        }
    }

    override fun content(): Array<ContentItem<*>> = arrayOf()
}
