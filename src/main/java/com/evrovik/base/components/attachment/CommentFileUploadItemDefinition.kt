/*
 * Shows one upload row in the comment area. It reuses FileUploadItemDefinition's binding but
 * passes it a no-op cancel callback and handles cancel itself. Its bind applies the comment
 * layout's text sizes. It then replaces the cancel click so that the URI's progress listener is
 * unregistered before onCancel runs.
 */
package com.evrovik.base.components.attachment

import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evrovik.base.R
import com.evrovik.base.file.FileUploadItemDefinition
import com.evrovik.base.network.unregisterRequestProgressListener
import com.evrovik.base.tools.dimenRes

class CommentFileUploadItemDefinition(private val uri: Uri, private val onCancel: () -> Unit) :
    FileUploadItemDefinition(uri, {}) {
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_comment_file_upload, it, false)
    }

    // super.bind runs first, so the text sizes and the cancel listener set here take precedence
    // over anything the parent set on the same views.
    override fun bind(itemView: View) {
        super.bind(itemView)
        // Sizes are applied in px, so the value from dimenRes is used as raw pixels without
        // further scaling.
        itemView.findViewById<TextView>(R.id.name)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_base))
        itemView.findViewById<TextView>(R.id.progress)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_sm))

        itemView.findViewById<ImageView>(R.id.cancel)?.setOnClickListener {
            // Progress listeners are keyed by the URI string, so this must match the key used when
            // the upload was registered.
            unregisterRequestProgressListener(uri.toString())
            onCancel()
        }
    }
}
