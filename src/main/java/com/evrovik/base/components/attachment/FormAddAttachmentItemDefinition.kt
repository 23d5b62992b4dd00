/*
 * Adapts the shared add-attachment row for forms by reusing its binding and then indenting the
 * title 15 dp from the start.
 */
package com.evrovik.base.components.attachment

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.evrovik.base.R
import com.evrovik.base.tools.dp

internal class FormAddAttachmentItemDefinition(
    uploading: Boolean = false,
    viewModelKey: String,
    actions: List<Pair<CharSequence, () -> Unit>>
) : AddAttachmentItemDefinition(uploading, viewModelKey, actions) {
    override fun bind(itemView: View) {
        // super.bind runs first, so the margin set below is applied last.
        super.bind(itemView)


        itemView.findViewById<TextView>(R.id.title)?.apply {
            this.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.marginStart = dp(15)
            }
        }
    }
}
