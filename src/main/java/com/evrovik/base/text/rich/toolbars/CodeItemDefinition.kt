/*
 * Defines the toolbar item for inline code: a single 22dp code icon whose tap runs the callback
 * passed in.
 */
package com.evrovik.base.text.rich.toolbars

import android.widget.ImageView
import android.widget.LinearLayout
import com.evrovik.base.R
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes

internal class CodeItemDefinition(private val itemClick: () -> Unit) : StyleItemDefinition(1) {
    override fun key(): Any {
        return "CodeItemDefinition"
    }

    override fun bindInner(itemView: LinearLayout) {
        // Clears the old children first, so binding the same row again does not stack icons.
        itemView.removeAllViews()
        itemView.addView(ImageView(itemView.context).apply {
            layoutParams = LinearLayout.LayoutParams(22.dp, 22.dp)
            setImageDrawable(drawableRes(R.drawable.icon_inline_code))
        })
        itemView.setOnClickListener {
            itemClick.invoke()
        }
    }
}
