/*
 * Fills the property row's content area with a green horizontal progress bar and a percentage
 * label. Both views are rebuilt from scratch on every bindContentView. The bar receives progress
 * unchanged, while the label shows progress multiplied by 100. The label is rounded with
 * roundToSingleDecimal and then passed through toIntOrSelf.
 */
package com.evrovik.workload

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.roundToSingleDecimal
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.toIntOrSelf
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.widgets.HorizontalProgressBar

class WorkloadProgressItemDefinition(title : String, private val progress: Double) : WorkloadPropertyItemDefinition(title) {

  override fun key() = WorkloadProgressItemDefinition::class

  override fun bindContentView(contentViewGroup: ConstraintLayout) {
    // Clearing the container first keeps re-binding from adding a second bar and label.
    contentViewGroup.removeAllViews()
    val progressView = HorizontalProgressBar(contentViewGroup.context)
    progressView.id = View.generateViewId()
    val labelView = TextView(contentViewGroup.context)
    labelView.id = View.generateViewId()

    // Width 0 with start and end constraints makes the 10dp-high bar take all the width left of
    // the label.
    val progressViewLayoutParams = ConstraintLayout.LayoutParams(
      0,
      10.dp(),
    )
    progressViewLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    progressViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    progressViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    progressViewLayoutParams.endToStart = labelView.id
    progressView.layoutParams = progressViewLayoutParams
    progressView.setProgressColor("#73d879".toColor())
    progressView.setProgress(progress)
    contentViewGroup.addView(progressView)

    // The label has a fixed 50dp by 22dp box, a 5dp gap after the bar and 15dp of space before the
    // parent end.
    val labelViewLayoutParams =
      ConstraintLayout.LayoutParams(
        50.dp(),
        22.dp(),
      )
    labelViewLayoutParams.startToEnd = progressView.id
    labelViewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    labelViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    labelViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    labelViewLayoutParams.marginEnd = 15.dp()
    labelViewLayoutParams.marginStart = 5.dp()
    labelView.layoutParams = labelViewLayoutParams
    // For example, a progress of 0.456 gives 45.6 after roundToSingleDecimal, and toIntOrSelf's
    // result is then followed by a percent sign.
    labelView.text = "${(progress*100).roundToSingleDecimal().toIntOrSelf()}%"
    labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.font_size_base.dimenRes())
    labelView.setTextColor(R.color.text_base.colorRes())
    contentViewGroup.addView(labelView)
  }

  /**
   * Only progress is returned here, so the title is not part of the content values.
   */
  override fun content(): Array<ContentItem<*>> =
    arrayOf(ContentItem(progress))
}
