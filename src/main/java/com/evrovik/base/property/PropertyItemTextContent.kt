/*
 * Displays a CharSequence as one line of base-colored, medium-size text, left-aligned and
 * vertically centered. Overflow is ellipsized according to truncateAt, which defaults to END.
 */
package com.evrovik.base.property

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.elnonia.ui.recyclerview.ContentItem

class PropertyItemTextContent(
    private val content: CharSequence,
    private val truncateAt: TextUtils.TruncateAt = TextUtils.TruncateAt.END
) : PropertyItemContent {

    override fun createContentView(parent: ViewGroup): View {
        return TextView(parent.context).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // truncateAt is set when the view is created and again in bindContent.
            ellipsize = truncateAt
            isSingleLine = true
            setTextColor(R.color.text_base.colorRes())
            // COMPLEX_UNIT_PX makes the resolved dimension apply as raw pixels, with no further
            // scaling.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.font_size_md.dimenRes())
        }
    }

    override fun bindContent(
        contentView: View,
        lifecycleOwner: LifecycleOwner
    ) {
        (contentView as TextView).apply {
            // The TextView may be reused, so the text is replaced on every bind.
            text = content
            ellipsize = truncateAt
        }
    }

    /**
     * Only the text is offered for comparison; truncateAt is not.
     */
    override fun diff(): List<ContentItem<*>> {
        return listOf(ContentItem(content))
    }

    override fun type(): Any {
        return PropertyItemTextContent::class
    }
}
