/*
 * A ClickableSpan that runs the given lambda on tap and draws its text in the given color,
 * text_base by default, with no underline.
 */
package com.evrovik.base.widgets.selector

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes

internal class NormalClickableSpan(
        private val click: () -> Unit,
        private val color: Int = colorRes(R.color.text_base),
): ClickableSpan() {

    override fun onClick(widget: View) {
        click()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
