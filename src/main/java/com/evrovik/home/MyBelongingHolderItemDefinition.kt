package com.evrovik.home

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class MyBelongingHolderItemDefinition(private val title: String, private val spannableTitle: CharSequence, private val action: (String) -> Unit) : ItemDefinition {

    override fun viewCreator(): (ViewGroup) -> View = {
        TextView(it.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(dp(30), dp(18), dp(30), dp(18))
            setSingleLine()
            gravity = Gravity.CENTER_HORIZONTAL
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(com.evrovik.base.R.dimen.font_size_md))
            setTextColor(colorRes(com.evrovik.ship.R.color.text_base))
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    override fun bind(itemView: View) {
        val textView = itemView as TextView
        textView.text = spannableTitle
        // The same tag is stored on the view and passed to action, so it can also be read back
        // from the view.
        textView.tag = title
        itemView.setOnClickListener {
            action(title)
        }
    }

    /**
     * Nothing is reported as content, so different text or tag alone does not show up here.
     */
    override fun content(): Array<ContentItem<*>> {
        return emptyArray()
    }

    /**
     * Each instance uses its title as its key, so rows are told apart by title.
     */
    override fun key(): Any {
        return title
    }

}
