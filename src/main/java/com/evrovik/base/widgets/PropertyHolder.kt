/*
 * Builds a two-row property field: a title TextView pinned to the top left, and a single-line
 * content TextView below it that is aligned to the title's start and to the parent bottom. The
 * title comes from the holder_title XML attribute or from setHolderTitle. The content starts as
 * the muted placeholder string and is restyled by setPropertyInfo according to an OptionStyle.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.R
import com.evrovik.base.property.OptionStyle
import com.evrovik.base.text.StartCircleTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.stringRes
import android.graphics.drawable.GradientDrawable

class PropertyHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView = TextView(context)

    private val contentView: TextView = TextView(context)


    /**
     * Reads holder_title before the views are built; the typed array is recycled only after both
     * views have been added.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PropertyHolderStyleable)
        val title = typedArray.getString(R.styleable.PropertyHolderStyleable_holder_title)

        // The id is needed because contentView's constraints refer to titleView.id; without it,
        // the content would not be placed under the title.
        titleView.id = R.id.property_holder_title
        val titleParams =
            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
        titleView.layoutParams = titleParams
        titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.text = title
        // The 5 dp bottom padding separates the title from the content.
        titleView.setPadding(0, 0, 0, dp(5))
        // The dimension resource is already in pixels, hence COMPLEX_UNIT_PX.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md))
        this.addView(titleView)

        val contentParams =
            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topToBottom = titleView.id
                startToStart = titleView.id
                // Also constrained to the parent bottom, so the holder's height ends at the
                // content row.
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        contentView.layoutParams = contentParams
        contentView.minHeight = dp(35)
        contentView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        contentView.ellipsize = TextUtils.TruncateAt.END
        contentView.setSingleLine()
        // Placeholder shown until setPropertyInfo receives non-null content, in the same muted
        // color as the null-content branch.
        contentView.text = stringRes(R.string.nothing)
        contentView.setTextColor(colorRes(R.color.text_muted_2))
        this.addView(contentView)

        typedArray.recycle()
    }

    fun setHolderTitle(title: String) {
        titleView.text = title
    }

    /**
     * Null content always shows the placeholder in muted color and ignores optionStyle and
     * backgroundColor. Otherwise optionStyle picks the look, and a null optionStyle gets the same
     * plain styling as NORMAL. The default backgroundColor is resolved on each call.
     */
    fun setPropertyInfo(
        content: String?,
        optionStyle: OptionStyle? = OptionStyle.NORMAL,
        backgroundColor: Int? = colorRes(R.color.white)
    ) {
        // The text is set before the style switch because STAR_CIRCLE reads it back from
        // contentView.
        contentView.text = content ?: stringRes(R.string.nothing)
        if (content == null) {
            contentView.setTextColor(colorRes(R.color.text_muted_2))
            contentView.background = null
            contentView.setPadding(0, dp(4), 0, dp(4))
        } else {
            when (optionStyle) {
                OptionStyle.AROUND_CORNER -> {
                    contentView.setPadding(dp(12), dp(4), dp(12), dp(4))
                    contentView.setTextColor(colorRes(R.color.white))
                    // Cast to GradientDrawable so its fill can be replaced with backgroundColor,
                    // or with white when that is null; the text is white on top.
                    contentView.background = drawableRes(R.drawable.bg_radius_solid_blue)
                    (contentView.background as GradientDrawable).setColor(
                        backgroundColor ?: colorRes(
                            R.color.white
                        )
                    )
                }
                OptionStyle.STAR_CIRCLE -> {
                    contentView.setPadding(0, dp(4), 0, dp(4))
                    contentView.background = null
                    contentView.setTextColor(colorRes(R.color.text_base))
                    // Builds a leading space followed by the content, with
                    // StartCircleTextSpan(backgroundColor) covering the whole content but not the
                    // space; for example, "Open" becomes " Open" with the span on characters 1 to
                    // 4.
                    val builder = SpannableStringBuilder()
                    builder.append(" ")
                    val imageSpan = SpannableString(contentView.text)
                    imageSpan.setSpan(
                        StartCircleTextSpan(backgroundColor),
                        0,
                        contentView.text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    builder.append(imageSpan)
                    contentView.text = builder
                }
                // NORMAL, and any other value including null, gives text_base color, no background
                // and 4 dp vertical padding.
                OptionStyle.NORMAL -> {
                    contentView.setTextColor(colorRes(R.color.text_base))
                    contentView.background = null
                    contentView.setPadding(0, dp(4), 0, dp(4))

                }
                else -> {
                    contentView.setTextColor(colorRes(R.color.text_base))
                    contentView.background = null
                    contentView.setPadding(0, dp(4), 0, dp(4))
                }
            }
        }
    }
}
