/*
 * Serves as the base row for one attachment in a recycler list. bind inflates nothing itself:
 * viewCreator supplies item_base_attachment, then bind fills the type line and wires the cancel
 * button. That button opens an action menu with a preview entry that calls itemClick. A delete
 * entry is added only when permission is true, and it runs delete after a confirmation prompt.
 * Subclasses fill the title, icon and button views through bindContentView, which runs after the
 * shared wiring.
 */
package com.evrovik.base.components.attachment

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.R
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MDhm
import com.elnonia.ui.recyclerview.ItemDefinition

abstract class BaseAttachmentItemDefinition(
    internal val deleteTitle: String,
    private val typeName: String,
    private val date: Long,
    private val permission: Boolean,
    internal val delete: () -> Unit
) : ItemDefinition {
    /**
     * Inflates with attachToRoot false so the recycler adds the view itself.
     */
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_base_attachment, it, false)
    }

    override fun bind(itemView: View) {
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val iconView = itemView.findViewById<SVGImageView>(R.id.icon)
        val cancelView = itemView.findViewById<ImageView>(R.id.cancel)
        // Safe-call because a layout variant may lack the type view; then the type line is simply
        // skipped.
        itemView.findViewById<TextView>(R.id.type)?.apply {
            text = SpannableStringBuilder().apply {
                append(typeName)
                append(" ")
                // The date is formatted by timeSeconds2MDhm, so the stored value must be in the
                // unit that helper expects.
                append(timeSeconds2MDhm(date))
            }
        }

        cancelView.setOnClickListener {
            // Builds a fresh menu on every click, so permission and titles are read at click time
            // from this definition.
            CommonExpandableDialogFragment().apply {
                actions = (
                    mutableListOf<Pair<CharSequence, () -> Unit>>().apply {
                        add(
                            iconTextSpan(
                                itemView.context,
                                stringRes(R.string.preview),
                                iconMap["预览"]?.unicode ?: "",
                                colorRes(R.color.text_base)
                            ) to { itemClick(it) }
                        )
                        // Without permission the menu holds only the preview action, so delete can
                        // never be reached from this row.
                        if (permission) {
                            add(
                                iconTextSpan(
                                    itemView.context,
                                    stringRes(R.string.delete),
                                    iconMap["trash"]?.unicode ?: "",
                                    colorRes(R.color.red)
                                ) to {
                                    // The prompt reads as the delete-alert text followed by
                                    // deleteTitle in blue and a question mark. The confirm button
                                    // is shown in red.
                                    itemView.alter(
                                        SpannableStringBuilder(stringRes(R.string.item_attachment_delete_alter)).apply {
                                            // Span covers 0 to length of the title only, so the
                                            // surrounding prompt text keeps its default colour.
                                            append(SpannableString(deleteTitle).apply {
                                                setSpan(
                                                    ForegroundColorSpan(colorRes(R.color.blue_200)),
                                                    0,
                                                    length,
                                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                                )
                                            })
                                            append("?")
                                        },
                                        positiveText = spannableString(stringRes(R.string.sure)).apply {
                                            setSpan(
                                                ForegroundColorSpan(colorRes(R.color.red)),
                                                0,
                                                length,
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                            )
                                        }
                                    ) {
                                        // Runs only when the user confirms, never directly from
                                        // the menu tap.
                                        delete()
                                    }
                                }
                            )
                        }
                    })
            }.show(cancelView)
        }

        // Called last, so a subclass may override listeners or text set above, including the
        // cancel button's click listener.
        bindContentView(itemView, titleView, iconView, cancelView)
    }

    abstract fun bindContentView(
        rootView: View,
        titleView: TextView,
        emoji: SVGImageView,
        setting: ImageView
    )

    abstract fun itemClick(view: View)

    /**
     * deleteTitle doubles as the list key, so two attachments with the same title are treated as
     * the same item by the recycler.
     */
    override fun key(): Any = deleteTitle
}
