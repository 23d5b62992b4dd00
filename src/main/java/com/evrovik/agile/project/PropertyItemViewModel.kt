/*
 * Extends a property item definition so that binding a list row also styles it. After the parent's
 * binding, the row gets a rounded, tinted background and shows the property's name, with a red
 * asterisk appended when the property is required.
 */
package com.evrovik.agile.project

import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.evrovik.agile.R
import com.evrovik.agile.property.CommonPropertyItemDefinition
import com.evrovik.agile.property.EmptyPropertyItemDefinition
import com.evrovik.agile.property.PropertyItemDefinitionDelegate
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.withAlpha

internal open class PropertyItemViewModel(
    private val isRequired: Boolean,
    val commonPropertyItemDefinition: CommonPropertyItemDefinition
) : PropertyItemDefinitionDelegate(commonPropertyItemDefinition) {

    /**
     * True only when the wrapped definition is an EmptyPropertyItemDefinition.
     */
    val isUnknownType: Boolean
        get() = commonPropertyItemDefinition is EmptyPropertyItemDefinition

    override fun bind(itemView: View) {
        // The parent binds first, so the styling below runs after it, and any text the parent set
        // on nameTextView is overwritten.
        super.bind(itemView)
        // Both views are looked up with safe calls, so a layout that lacks either id is skipped
        // instead of failing.
        itemView.findViewById<View>(R.id.background_view)?.apply {
            cornerRadius(6.dp())
            background = ColorDrawable(R.color.base_7.colorRes().withAlpha(0.5f))
        }
        itemView.findViewById<TextView>(R.id.nameTextView)?.apply {
            text = if (isRequired) {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append(commonPropertyItemDefinition.property.name)
                val spannableString = SpannableString(" *")
                spannableString.setSpan(
                    ForegroundColorSpan(
                        R.color.red.colorRes()
                    ), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // append returns the builder itself, so the builder becomes the branch's value.
                // For a required property named Priority, the row shows Priority followed by " *",
                // with the red span covering characters 0 to 2 of that suffix.
                spannableStringBuilder.append(spannableString)
            } else {
                commonPropertyItemDefinition.property.name
            }
        }
    }
}
