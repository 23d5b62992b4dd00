/*
 * Fills a FlexboxLayout with small rounded text chips or avatars, clearing earlier children on
 * each call so repeated calls replace rather than append. setWorkItemTags and setOptions turn each
 * item into a chip through addPropertyTag, which builds a wrap-content text view with padding,
 * margins, a pixel text size, and an optional background drawable, text color and tint. setUsers
 * adds one avatar per user instead.
 */
package com.evrovik.base.widgets

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.flexbox.FlexboxLayout
import com.evrovik.base.R
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.User
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.toColor

fun FlexboxLayout.setWorkItemTags(tags: List<Tag>) {
    if (childCount > 0) {
        removeAllViews()
    }
    tags.forEach { tag ->
        this.addPropertyTag(
            tag.name,
            resources.getDimension(R.dimen.font_size_base),
            tag.color.toColor(),
            R.drawable.shape_corners_md,
            tag.color.toColor(alpha = 0.1f),
        )
    }
}

fun FlexboxLayout.setOptions(
    options: List<Option>,
    textSize: Float = resources.getDimension(R.dimen.font_size_base),
    isTextSingleLine: Boolean? = null
) {
    if (childCount > 0) {
        removeAllViews()
    }
    options.forEach { option ->
        val textColor = colorRes(R.color.text_base)
        addPropertyTag(
            value = option.text,
            textSize = textSize,
            integer = textColor,
            backgroundRes = R.drawable.shape_corners_md,
            backgroundColor = Color.argb(
                25,
                textColor shr 16 and 0xff,
                textColor shr 8 and 0xff,
                textColor and 0xff
            ),
            isSingleLine = isTextSingleLine,
        )
    }
}


fun FlexboxLayout.addPropertyTag(
    value: String,
    textSize: Float? = null, integer: Int? = null,
    backgroundRes: Int? = null,
    backgroundColor: Int? = null,
    isSingleLine: Boolean? = null,
    marginLeft: Int = 5.dp(),
    marginTop: Int = 0,
    marginRight: Int = 5.dp(),
    marginBottom: Int = 5.dp(),
) {
    val layoutParams = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom)

    val paddingHorizontal = resources.getDimension(R.dimen.spacing_h_md).toInt()
    val paddingVertical = resources.getDimension(R.dimen.spacing_v_xs).toInt()

    val textView = AppCompatTextView(context)
    textView.text = value
    // Null is treated as false, so the text may wrap over several lines.
    textView.isSingleLine = isSingleLine ?: false
    textView.ellipsize = TextUtils.TruncateAt.END
    // getDimension returns pixels, so the size is applied as pixels and not scaled again as sp.
    textView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        textSize ?: textView.resources.getDimension(R.dimen.font_size_base)
    )
    textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
    if (backgroundRes != null) {
        textView.background =
            ResourcesCompat.getDrawable(textView.resources, backgroundRes, textView.context.theme)
    }
    if (integer != null) {
        textView.setTextColor(integer)
    }
    if (backgroundColor != null) {
        // Tints the drawable from backgroundRes, letting one shape resource take any color.
        textView.backgroundTintList = ColorStateList.valueOf(backgroundColor)
    }
    textView.layoutParams = layoutParams
    addView(textView)
}

fun FlexboxLayout.setUsers(users: List<User>) {
    if (childCount > 0) {
        removeAllViews()
    }
    val spacing = resources.getDimension(R.dimen.spacing_h_sm).toInt()
    // Every avatar gets the same 24dp size and the same spacing value.
    val size = 24.dp()
    users.forEach { user ->
        val view = AvatarView(context).apply {
            displayContent(user.displayName, user.avatar)
            setSizeAndMargin(size, spacing)
        }
        this.addView(view)
    }

}
