/*
 * Defines one list row for editing gender: a label and two unlinked RadioButtons for male and
 * female. viewCreator builds the row, and bind finds the buttons by child position and keeps the
 * two mutually exclusive by hand. Each tap passes the chosen code to saveGender. content exposes
 * the current gender so the list can spot changes to this single-keyed row.
 */
package com.evrovik.me

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes

import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class PersonGenderItemDefinition(
    private val gender: Int?,
    private val saveGender: (gender: Int?) -> Unit,
) : ItemDefinition {
  /**
   * Every instance returns the same key, so the list treats any two of these rows as the same
   * item.
   */
  override fun key(): Any {
    return PersonGenderItemDefinition::class
  }

  /**
   * Relies on viewCreator's child order: 0 is the label, 1 is male and 2 is female. Reordering the
   * views there breaks these casts. The buttons are not in a RadioGroup, so each click handler
   * unchecks the other button itself. Listeners are set on every bind so they call this instance's
   * saveGender.
   */
  override fun bind(itemView: View) {
    val groupView = itemView as ConstraintLayout
    val maleCheck = groupView.getChildAt(1) as RadioButton
    val femaleCheck = groupView.getChildAt(2) as RadioButton

    maleCheck.setOnClickListener {
      maleCheck.isChecked = true
      femaleCheck.isChecked = false
      saveGender(1)
    }

    femaleCheck.setOnClickListener {
      femaleCheck.isChecked = true
      maleCheck.isChecked = false
      saveGender(2)
    }

    // Male is 1 and female is 2; null or any other value leaves both buttons unchecked.
    maleCheck.isChecked = gender == 1
    femaleCheck.isChecked = gender == 2
  }

  /**
   * Only gender is compared, so a change to saveGender alone is not treated as new content.
   */
  override fun content(): Array<ContentItem<*>> {
    return arrayOf(
      ContentItem(gender),
    )
  }

  override fun viewCreator(): (ViewGroup) -> View {
    return {
      ConstraintLayout(it.context).also { flLayout ->
        flLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(65))

        TextView(flLayout.context).also { textView ->
          textView.id = View.generateViewId()
          textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.font_size_md.dimenRes().toFloat())
          // Without constraints it sits at the top-left of the row; its 65dp height matches the
          // row.
          textView.layoutParams = ConstraintLayout.LayoutParams(dp(100), dp(65))
          textView.gravity = Gravity.CENTER
          textView.text = R.string.gender.stringRes()
          textView.setTextColor(R.color.text_base.colorRes())
          flLayout.addView(textView)
        }

        RadioButton(flLayout.context).also { genderView ->
          val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
          )
          layoutParams.endToEnd = ConstraintSet.PARENT_ID
          // Sits 100dp in from the end, leaving room for the female button, which is 15dp from the
          // end.
          layoutParams.marginEnd = dp(100)
          layoutParams.topToTop = ConstraintSet.PARENT_ID
          layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
          genderView.layoutParams = layoutParams
          genderView.text = R.string.gender_male.stringRes()
          flLayout.addView(genderView)
        }

        RadioButton(flLayout.context).also { genderView ->
          val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
          )
          layoutParams.topToTop = ConstraintSet.PARENT_ID
          layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
          layoutParams.marginEnd = dp(15)
          layoutParams.endToEnd = ConstraintSet.PARENT_ID
          genderView.layoutParams = layoutParams
          genderView.text = R.string.gender_female.stringRes()
          flLayout.addView(genderView)
        }
      }
    }
  }
}
