/*
 * Builds the list row for adding attachments. The row's title opens a dialog of attachment
 * actions, and an upload animation is shown only while `uploading` is true. Tapping that animation
 * opens a progress dialog whose arguments carry `viewModelKey`.
 */
package com.evrovik.base.components.attachment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.evrovik.base.R
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class AddAttachmentItemDefinition(
    private val uploading: Boolean = false,
    private val viewModelKey: String,
    private val actions: List<Pair<CharSequence, () -> Unit>>
) : ItemDefinition {
    /**
     * The key is the same constant for every instance, whatever the constructor arguments.
     */
    override fun key(): Any = "AddFileItemDefinition"
    /**
     * Only the uploading flag is exposed as content; `actions` and `viewModelKey` are not part of
     * it.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(uploading))
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_add_event, it, false)
    }

    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.title)?.also {
            it.text = R.string.add_attachment.stringRes()
            it.setOnClickListener {
                it.openAddAttachmentAction(actions)
            }
        }

        itemView.findViewById<LottieAnimationView>(R.id.upload)?.also {
            if (uploading) {
                it.visible()
            } else {
                // The view is set to gone rather than invisible, so the animation takes no space
                // when nothing is uploading.
                it.gone()
            }

            it.setOnClickListener {
                // The dialog receives the same `viewModelKey` that `AttachmentsHelper` passes to
                // `saveSharedViewModel`, so both sides share one key.
                AttachmentsUploadProgressDialogFragment().also { fragment ->
                    fragment.arguments = Bundle().also { args ->
                        args.putString("viewModelKey", viewModelKey)
                    }
                }.show(it)
            }
        }
    }
}
