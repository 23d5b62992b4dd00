/*
 * Extension functions that add extra buttons to Material date and time picker dialogs once their
 * views exist. Each one adds a lifecycle observer that acts on every ON_START, takes the picker's
 * root view, and returns early if a view with its own tag is already there, so repeated starts add
 * no copies. The date-picker helpers either insert a button into the action row or collapse the
 * title and put a header row of buttons at the top. The time-picker helper anchors a button beside
 * the cancel button. Only the work-calendar callback gets an argument: the tapped button's label.
 */
package com.evrovik.base.tools

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker

fun MaterialDatePicker<*>.addNeutralButton(text: String, onClick: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event != Lifecycle.Event.ON_START) return
            val fragment = this@addNeutralButton
            // A dialog with no view yet is skipped, and the next ON_START tries again.
            val view = fragment.view as ViewGroup? ?: return
            if (view.findViewWithTag<View>("custom_neutral") != null) return
            // Throws if the Material layout has no date_picker_actions row.
            val layout = view.findViewById<LinearLayout>(R.id.date_picker_actions)!!
            // Clearing the gravity and copying the right padding to the left gives the new
            // start-side button the same inset as the existing buttons on the right.
            layout.updateLayoutParams<LinearLayout.LayoutParams> {
                gravity = Gravity.NO_GRAVITY
            }
            layout.updatePadding(left = layout.paddingRight)
            // Flexible space pushes the neutral button to the start of the action row
            val space = Space(view.context)
            layout.addView(space, 0, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            })
            val button = MaterialButton(view.context).apply {
                this.text = text
                this.tag = "custom_neutral"
                // The click only runs onClick; nothing here dismisses the dialog.
                setOnClickListener { onClick() }
            }
            // Inserted at index 0 after the space, so the row order becomes button, space, then
            // the original actions.
            layout.addView(button, 0, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }
    })
}

fun MaterialDatePicker<*>.addClearButton(onClear: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event != Lifecycle.Event.ON_START) return
            val fragment = this@addClearButton
            val view = fragment.view as ViewGroup? ?: return
            if (view.findViewWithTag<View>("custom_clear") != null) return
            // The stock title is collapsed to zero height, and the new header added at index 0 of
            // the root takes its place at the top.
            view.findViewById<View>(R.id.mtrl_picker_title_text)
                .updateLayoutParams { height = 0 }
            val dateHeader = LinearLayout(view.context).apply {
                setBackgroundColor(com.evrovik.base.R.color.colorPrimary.colorRes())
            }
            // Only the left padding is changed, to 8.dp(); the other sides keep the LinearLayout's
            // own values.
            dateHeader.setPadding(8.dp(), dateHeader.paddingTop, dateHeader.paddingRight, dateHeader.paddingBottom)
            dateHeader.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val context = dateHeader.context
            MaterialButton(context).apply {
                text = com.evrovik.base.R.string.clear.stringRes()
                setOnClickListener { onClear() }
                setTextColor(Color.WHITE)
                rippleColor = ColorStateList.valueOf(Color.WHITE.withAlpha(0.3f))
                // The tag check above finds this button anywhere under the root, because
                // findViewWithTag searches child views recursively.
                tag = "custom_clear"
            }.let {
                dateHeader.addView(it, 0)
            }
            view.addView(dateHeader, 0)
        }
    })
}

fun MaterialTimePicker.addNeutralButton(text: String, onClick: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event != Lifecycle.Event.ON_START) return
            val fragment = this@addNeutralButton
            // The root must be a ConstraintLayout or this cast throws; a null view just skips this
            // start.
            val view = fragment.view as ConstraintLayout? ?: return
            if (view.findViewWithTag<View>("custom_neutral") != null) return
            val button = MaterialButton(view.context).apply {
                this.text = text
                this.tag = "custom_neutral"
                setOnClickListener { onClick() }
            }
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val constraintSet = ConstraintSet()
            // Place the button just before the cancel button, vertically aligned with it
            val cancelButtonId = R.id.material_timepicker_cancel_button
            params.endToStart = cancelButtonId
            params.topToTop = cancelButtonId
            params.bottomToBottom = cancelButtonId
            params.marginEnd = 8.dp()
            view.setConstraintSet(constraintSet)
            // Anchoring to the cancel button's id keeps the new button directly before it, aligned
            // top and bottom, with an 8.dp() gap.
            view.addView(button, params)
        }
    })
}

fun MaterialDatePicker<*>.addWorkCalendarButtons(onClick: (String) -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event != Lifecycle.Event.ON_START) return
            val fragment = this@addWorkCalendarButtons
            val view = fragment.view as ViewGroup? ?: return
            // Only the today tag is checked; all three buttons are added in the same pass, so one
            // marker is enough.
            if (view.findViewWithTag<View>("custom_today") != null) return
            view.findViewById<View>(R.id.mtrl_picker_title_text)
                .updateLayoutParams { height = 0 }
            val dateHeader = LinearLayout(view.context).apply {
                setBackgroundColor(com.evrovik.base.R.color.colorPrimary.colorRes())
            }
            dateHeader.setPadding(8.dp(), dateHeader.paddingTop, dateHeader.paddingRight, dateHeader.paddingBottom)
            dateHeader.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val context = dateHeader.context
            MaterialButton(context).apply {
                text = com.evrovik.base.R.string.custom_date_picker_today.stringRes()
                // The callback receives the button's displayed label, so callers tell the three
                // buttons apart by their localized text.
                setOnClickListener { onClick(text.toString()) }
                setTextColor(Color.WHITE)
                rippleColor = ColorStateList.valueOf(Color.WHITE.withAlpha(0.3f))
                tag = "custom_today"
            }.let {
                dateHeader.addView(it, 0)
            }
            MaterialButton(context).apply {
                text = com.evrovik.base.R.string.custom_date_picker_tomorrow.stringRes()
                setOnClickListener { onClick(text.toString()) }
                setTextColor(Color.WHITE)
                rippleColor = ColorStateList.valueOf(Color.WHITE.withAlpha(0.3f))
                tag = "custom_tomorrow"
            }.let {
                // Indexes 0, 1 and 2 keep the header order today, tomorrow, next week.
                dateHeader.addView(it, 1)
            }
            MaterialButton(context).apply {
                text = com.evrovik.base.R.string.custom_date_picker_next_week.stringRes()
                setOnClickListener { onClick(text.toString()) }
                setTextColor(Color.WHITE)
                rippleColor = ColorStateList.valueOf(Color.WHITE.withAlpha(0.3f))
                tag = "custom_next_week"
            }.let {
                dateHeader.addView(it, 2)
            }
            // As in addClearButton, the header goes to index 0 of the root, above the collapsed
            // title.
            view.addView(dateHeader, 0)
        }
    })
}
