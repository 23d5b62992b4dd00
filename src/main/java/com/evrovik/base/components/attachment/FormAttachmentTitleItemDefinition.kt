/*
 * Restyles the shared property title row for forms. After the base binding, the title gets the
 * medium font size, the base text color and new padding. The trailing image is set to a right
 * arrow with a 15 dp end margin. The count and click handling stay with the base class.
 */
package com.evrovik.base.components.attachment

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.evrovik.base.R
import com.evrovik.base.property.PropertyTitleTypeItemDefinition
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes

internal class FormAttachmentTitleItemDefinition(
    title: String,
    count: Int? = null,
    itemClick: () -> Unit,
) : PropertyTitleTypeItemDefinition(title, count, itemClick) {
    override fun bind(itemView: View) {
        super.bind(itemView)

        itemView.findViewById<TextView>(R.id.title)?.apply {
            // getDimension returns pixels already scaled for the device, so COMPLEX_UNIT_PX keeps
            // the size from being scaled twice.
            this.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this.resources.getDimension(R.dimen.font_size_md)
            )
            this.setTextColor(colorRes(R.color.text_base))
            // This replaces any padding from the base binding and leaves no end padding.
            this.setPadding(dp(10), dp(5), 0, dp(5))
        }

        itemView.findViewById<AppCompatImageView>(R.id.image)?.apply {
            // Replaces whatever image the base binding put in this view.
            this.setImageDrawable(drawableRes(R.drawable.icon_arrow_right))
            this.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.marginEnd = dp(15)
            }
        }
    }
}
