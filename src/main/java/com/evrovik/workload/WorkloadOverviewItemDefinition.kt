/*
 * Builds a title row whose content area is recreated in code on each bindContentView. The area
 * holds a single-line text showing the content or a placeholder, an add icon with a divider before
 * it, and a right arrow. All views are placed by ConstraintLayout constraints that refer to each
 * other's generated ids. Tapping the add icon calls addClick, and tapping the whole row calls
 * itemClick. content() covers only the title and the content.
 */
package com.evrovik.workload

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem

class WorkloadOverviewItemDefinition(
  private val title: String,
  private val content: String?,
  private val showAdd: Boolean = false,
  private val itemClick: () -> Unit = {},
  private val addClick: () -> Unit = {},
) : WorkloadPropertyItemDefinition(title) {

  override fun key() = WorkloadOverviewItemDefinition::class

  override fun bindContentView(contentViewGroup: ConstraintLayout) {
    // Removing the old children first keeps repeated binds on a recycled container from stacking
    // duplicate views.
    contentViewGroup.removeAllViews()
    val textView = TextView(contentViewGroup.context)
    // All ids are generated before any layout params are built, because the text's params already
    // point at addView.id and the add icon's params point at arrow.id.
    textView.id = View.generateViewId()
    val addView = AppCompatImageView(contentViewGroup.context)
    addView.id = View.generateViewId()
    addView.setOnClickListener { addClick.invoke() }
    val arrow = AppCompatImageView(contentViewGroup.context)
    arrow.id = View.generateViewId()

    // Width 0 lets the text stretch between the parent start and the add icon, and the end
    // ellipsis truncates long content.
    val textLayoutParams = ConstraintLayout.LayoutParams(
      0,
      ConstraintLayout.LayoutParams.WRAP_CONTENT,
    )
    textLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    textLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    textLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    textLayoutParams.endToStart = addView.id
    textView.layoutParams = textLayoutParams
    textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    textView.ellipsize = TextUtils.TruncateAt.END
    textView.setSingleLine()
    textView.setTextColor(R.color.text_base.colorRes())
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.font_size_md.dimenRes())
    textView.text = content ?: com.evrovik.base.R.string.nothing.stringRes()
    // Null content shows the base module's "nothing" string in text_desc color, while real content
    // uses text_base.
    textView.setTextColor(if (content == null) R.color.text_desc.colorRes() else R.color.text_base.colorRes())
    contentViewGroup.addView(textView)

    val addViewLayoutParams =
      ConstraintLayout.LayoutParams(
        ConstraintLayout.LayoutParams.WRAP_CONTENT,
        ConstraintLayout.LayoutParams.WRAP_CONTENT,
      )
    // Together with the text's endToStart and the arrow's startToEnd, this forms a text, add,
    // arrow chain that ends at the parent end.
    addViewLayoutParams.startToEnd = textView.id
    addViewLayoutParams.endToStart = arrow.id
    addViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    addViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    addViewLayoutParams.marginEnd = 10.dp()
    addView.layoutParams = addViewLayoutParams
    addView.setImageDrawable(R.drawable.icon_add.drawableRes())
    // mutate() comes before setTint, so the tint stays on this drawable instance and does not
    // change the shared drawable state of the icon resource.
    addView.drawable.mutate().setTint(Color.parseColor("#666666"))
    // With showAdd false, the icon is switched to invisible() but stays in the container, because
    // the text, divider and arrow constraints all refer to its id.
    if (showAdd) addView.visible() else addView.invisible()
    contentViewGroup.addView(addView)

    val divider = View(contentViewGroup.context)
    // The divider is 3 raw pixels wide. Its height of 0, constrained to the parent's top and
    // bottom, fills the row except for the 2dp top and bottom margins.
    val dividerViewLayoutParams =
      ConstraintLayout.LayoutParams(
        3,
        0,
      )
    dividerViewLayoutParams.endToStart = addView.id
    dividerViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    dividerViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    dividerViewLayoutParams.marginEnd = 10.dp()
    dividerViewLayoutParams.topMargin = 2.dp()
    dividerViewLayoutParams.bottomMargin = 2.dp()
    divider.setBackgroundColor(R.color.base_6.colorRes())
    divider.layoutParams = dividerViewLayoutParams
    // The divider follows showAdd, so it appears only together with the add icon.
    if (showAdd) divider.visible() else divider.invisible()
    contentViewGroup.addView(divider)

    val arrowViewLayoutParams =
        ConstraintLayout.LayoutParams(
          ConstraintLayout.LayoutParams.WRAP_CONTENT,
          ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )
      arrowViewLayoutParams.startToEnd = addView.id
      arrowViewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
      arrowViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
      arrowViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
      arrow.layoutParams = arrowViewLayoutParams
    arrow.setImageDrawable(R.drawable.icon_arrow_right.drawableRes())
    arrow.drawable.mutate().setTint(Color.parseColor("#888888"))
    arrow.visible()
    contentViewGroup.addView(arrow)
  }

  override fun bind(itemView: View) {
    super.bind(itemView)
    // Because this is set after super.bind, it replaces any click listener the superclass placed
    // on itemView.
    itemView.setOnClickListener { itemClick.invoke() }
  }

  // showAdd and both callbacks are not part of the content values.
  override fun content(): Array<ContentItem<*>> =
    arrayOf(ContentItem(title), ContentItem(content))
}
