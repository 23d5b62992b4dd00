/*
 * Describes one settings row for the RecyclerView helper: a fixed-width label and a value field to
 * its right. viewCreator builds the layout in code, and bind fills it in. The value is an EditText
 * in every row. It is enabled and reports each edit through onChange only when a callback was
 * given. The active TextWatcher is kept in the field's tag, so a reused view drops the previous
 * row's watcher before being bound again.
 */
package com.evrovik.me

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp

import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

/**
 * One row of the personal settings: a label and its value. With [onChange] the value is an editable
 * field that reports every edit; without it the value is shown read-only.
 */
internal class PersonItemDefinition(
    private val title: String,
    private val value: String,
    private val onChange: ((String) -> Unit)? = null,
) : ItemDefinition {
  /**
   * The title is the key, so two rows with the same title in one list share a key.
   */
  override fun key(): Any {
    return title
  }

  /**
   * Views are reused across rows, so the old watcher has to go first; otherwise setText and later
   * typing would call back the wrong row, and watchers would pile up.
   */
  override fun bind(itemView: View) {
    val groupView = itemView as ConstraintLayout
    // 0 is the label and 1 the value, in the addView order of viewCreator.
    (groupView.getChildAt(0) as TextView).text = title
    val valueView = groupView.getChildAt(1) as EditText
    (valueView.tag as? TextWatcher)?.let { valueView.removeTextChangedListener(it) }
    // Set while no watcher is attached, so filling the field is not reported as an edit.
    valueView.setText(value)
    // Without onChange the field is disabled, and bind returns before any watcher is added.
    valueView.isEnabled = onChange != null
    val change = onChange ?: return
    val watcher = object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(s: Editable?) {
        change(s?.toString().orEmpty())
      }
    }
    // The tag keeps the watcher so the next bind of this view can remove it.
    valueView.tag = watcher
    valueView.addTextChangedListener(watcher)
  }

  /**
   * Both title and value are listed here as the row's content.
   */
  override fun content(): Array<ContentItem<*>> {
    return arrayOf(
      ContentItem(title),
      ContentItem(value),
    )
  }

  /**
   * The label is 100dp wide, and the value starts 100dp from the start edge, so the two never
   * overlap. The value stays 15dp off the end and is centred vertically in the 65dp row.
   */
  override fun viewCreator(): (ViewGroup) -> View {
    return {
      ConstraintLayout(it.context).also { layout ->
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(65))

        TextView(layout.context).also { textView ->
          textView.id = View.generateViewId()
          textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.font_size_md.dimenRes().toFloat())
          textView.layoutParams = ConstraintLayout.LayoutParams(dp(100), dp(65))
          textView.gravity = Gravity.CENTER
          textView.setTextColor(R.color.text_base.colorRes())
          layout.addView(textView)
        }

        EditText(layout.context).also { valueView ->
          val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT)
          layoutParams.startToStart = ConstraintSet.PARENT_ID
          layoutParams.marginStart = dp(100)
          layoutParams.endToEnd = ConstraintSet.PARENT_ID
          layoutParams.marginEnd = dp(15)
          layoutParams.topToTop = ConstraintSet.PARENT_ID
          layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
          valueView.layoutParams = layoutParams
          valueView.background = null
          // One line, aligned to the end, so a long value scrolls within the field rather than
          // making the row taller.
          valueView.isSingleLine = true
          valueView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
          valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.font_size_md.dimenRes().toFloat())
          valueView.setTextColor(R.color.text_base.colorRes())
          layout.addView(valueView)
        }
      }
    }
  }
}
