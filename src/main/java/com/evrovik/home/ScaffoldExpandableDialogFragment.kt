/*
 * Shows an expandable dialog with six home scaffold choices, each drawn as a coloured icon glyph
 * followed by its label. Each row's tag holds its label string. That string marks the current
 * choice, which comes from the arguments under SELECTED_TITLE, with a trailing check icon. The
 * same string is also handed to itemClick when the row is tapped. The rows are built first and
 * then decorated and wired in a second pass.
 */
package com.evrovik.home

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.dialog.ExpandableDialogFragment

class ScaffoldExpandableDialogFragment : ExpandableDialogFragment() {

    /**
     * Read lazily on first use while the content view is built. It is null when there are no
     * arguments or the key is absent, and then no row is checked.
     */
    private val selectedTitle by lazy { arguments?.getString(SELECTED_TITLE) }

    /**
     * The default does nothing, so a caller must assign this before a tap has any effect. It
     * receives the tapped row's label string.
     */
    var itemClick: ((String) -> Unit) = {}

    companion object {
        const val SELECTED_TITLE = "ScaffoldExpandableDialogFragment.selected_title"

        /**
         * Builds the icon glyph, then a space, then the content in the text_base colour. The color
         * argument tints only the icon. An icon name missing from iconMap yields an empty glyph.
         */
        fun getSpannableText(context: Context, icon: String, color: Int, content: String) = SpannableStringBuilder().apply {
            append(iconSpan(context, iconMap[icon]?.unicode ?: "", color))
            append(spaceTextSpan())
            append(content.spannableString().apply {
                setSpan(ForegroundColorSpan(colorRes(com.evrovik.agile.R.color.text_base)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        }
    }

    override fun onCreateDialogContentView(dialog: FrameLayout): View {
        val contentView = LayoutInflater.from(dialog.context).inflate(R.layout.layout_home_scaffold_dialog, dialog, false)

        // The tag is set to the same string as the visible label, so the selection test and the
        // click callback both work on label text.
        val works = contentView.findViewById<TextView>(R.id.works).apply {
            tag = stringRes(R.string.home_scaffold_works)
            text = getSpannableText(context, "works", colorRes(R.color.green), stringRes(R.string.home_scaffold_works))
        }

        val notification = contentView.findViewById<TextView>(R.id.notification).apply {
            tag = stringRes(R.string.home_scaffold_notification)
            text = getSpannableText(context, "notification", "#F6C659".toColor(), stringRes(R.string.home_scaffold_notification))
        }

        val mine = contentView.findViewById<TextView>(R.id.mine).apply {
            tag = stringRes(R.string.home_scaffold_mines)
            text = getSpannableText(context, "mine", "#F6C659".toColor(), stringRes(R.string.home_scaffold_mines))
        }

        val created = contentView.findViewById<TextView>(R.id.created).apply {
            tag = stringRes(R.string.home_scaffold_created)
            text = getSpannableText(context, "user-add", colorRes(R.color.green), stringRes(R.string.home_scaffold_created))
        }

        val assigned = contentView.findViewById<TextView>(R.id.assigned).apply {
            tag = stringRes(R.string.home_scaffold_assigned)
            text = getSpannableText(context, "discuss_my", "#868AF6".toColor(), stringRes(R.string.home_scaffold_assigned))
        }
        val participated = contentView.findViewById<TextView>(R.id.participated).apply {
            tag = stringRes(R.string.home_scaffold_participated)
            text = getSpannableText(context, "discuss_participants", colorRes(R.color.red), stringRes(R.string.home_scaffold_participated))
        }
        // Wraps each row's existing spanned text in a new builder, so the icon spans are kept and
        // the check can be appended after them.
        arrayOf(works, notification, mine, created, assigned, participated).forEach { textView ->
            textView.text = SpannableStringBuilder().apply {
                append(textView.text)
                // This is exact string equality against the label, so rows sharing a label would
                // all be checked.
                if (selectedTitle == textView.tag.toString()) {
                    // A 20dp gap separates the label from the check icon.
                    append(spaceTextSpan(dp(20)))
                    append(iconSpan(contentView.context, iconMap["check"]?.unicode ?: "", colorRes(R.color.blue_500)))
                }
            }
            textView.setOnClickListener {
                // The label string is passed, not a view id, so the receiver must compare it with
                // the same string resources.
                itemClick.invoke(textView.tag.toString())
            }
        }
        return contentView
    }

}
