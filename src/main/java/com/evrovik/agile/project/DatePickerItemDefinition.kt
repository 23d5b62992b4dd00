/*
 * Shows and edits one date field of the phase form, stored in seconds while the Material date
 * picker works in milliseconds. bindContentView shows the date from the "date" entry of
 * property.value. itemClick opens a picker that starts on the date stored for this tag in
 * viewModel.baseOption. Unless the phase is a milestone, the picker's range is limited by the
 * opposite start or due entry. A confirmed pick writes a "date"/"with_time" map back into
 * baseOption, and clearing sets the entry's requestParameter to null.
 */
package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.evrovik.agile.R
import com.evrovik.agile.model.data.PhaseType
import com.evrovik.base.tools.addClearButton
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.pickedLocalDay
import com.elnonia.common.Elnonia
import com.elnonia.common.kotlin.Var
import java.util.TimeZone

class DatePickerItemDefinition(
        private val property: PhaseProperty,
        private val viewModel: CreatePhaseViewModel,
        private val phaseType: PhaseType = PhaseType.PHASE
) : BaseCreateItemDefinition(property.isRequired, property.tag, property.title) {

    override fun createContentView(parent: ViewGroup): View = parent.textContent()

    override fun bindContentView(contentView: View) {
        val datePickerTextView = contentView.findViewById<TextView>(R.id.text)
        val date = property.value as Map<*, *>
        date["date"]?.let {
            val timeStamp = it as Long
            // A zero or negative timestamp leaves the text untouched, so an unset date shows as
            // blank.
            if (timeStamp > 0) {
                datePickerTextView.text = timeSeconds2MD(timeStamp)
            }
        }
    }

    /**
     * Returns the seconds stored under tag in baseOption. It returns 0 when the option, its
     * parameter or a Long "date" is missing, and 0 switches that bound off in getLimitDateTime.
     */
    private fun getLimitSelectDate(tag: String): Long {
        val timeSeconds = Var<Long>()
        viewModel.baseOption.value?.let { optionMap ->
            optionMap[tag]?.let {
                if (it.requestParameter != null
                        && it.requestParameter is Map<*, *>
                        && (it.requestParameter as Map<*, *>)["date"] is Long) {
                    timeSeconds.value = ((it.requestParameter as Map<*, *>)["date"]) as Long
                }
            }
        }
        return timeSeconds.value ?: 0L
    }

    override fun itemClick(view: View) {
        val datePickerTextView = view.findViewById<TextView>(R.id.text)
        (Elnonia.activityContext as? FragmentActivity)?.let { activity ->
            viewModel.baseOption.value?.let { baseOptionMap ->

                val selection = Var<Long>()
                baseOptionMap[property.tag]?.let {
                    if (it.requestParameter != null
                            && it.requestParameter is Map<*, *>
                            && (it.requestParameter as Map<*, *>)["date"] is Long) {
                        // Stored seconds become picker milliseconds, so 1,000 s becomes 1,000,000
                        // ms.
                        selection.value = ((it.requestParameter as Map<*, *>)["date"] as Long) * 1000
                    }
                }

                val builder = MaterialDatePicker.Builder.datePicker()
                // For "start" the due date caps the range, and for any other tag the start date
                // floors it. Milestones get no limit at all.
                if (phaseType.id != PhaseType.MILESTONE.id) {
                    if ("start" == property.tag) {
                        getLimitDateTime(builder, 0L, getLimitSelectDate("due"))
                    } else {
                        getLimitDateTime(builder, getLimitSelectDate("start"), 0L)
                    }
                }
                // Without a stored date the picker opens on the current time. Either value is
                // shifted by the local zone offset first.
                builder.setSelection(
                        selection.value?.offsetTime() ?: System.currentTimeMillis().offsetTime())
                val picker = builder.build()
                // Clearing dismisses the picker, empties the text and nulls this tag's
                // requestParameter. The !! requires an entry for the tag to exist.
                picker.addClearButton {
                    picker.dismiss()
                    datePickerTextView.text = ""

                    viewModel.baseOption.value?.let { optionMap ->
                        optionMap[property.tag] = optionMap[property.tag]!!.copy(requestParameter = null)
                    }
                }
                picker.addOnPositiveButtonClickListener {
                    if (picker.selection != null) {
                        // The pick is converted to seconds before it is both shown and stored,
                        // with "with_time" fixed at 0.
                        datePickerTextView.text = timeSeconds2MD(it.pickedLocalDay() / 1000)
                        viewModel.baseOption.value?.let { optionMap ->
                            optionMap[property.tag] = optionMap[property.tag]!!.copy(requestParameter = mapOf("date" to it.pickedLocalDay() / 1000, "with_time" to 0L))
                        }

                    }
                }
                picker.show(activity.supportFragmentManager, null)
            }
        }
    }

    /**
     * A bound is applied only when it is positive. itemClick always passes 0 for one side, so at
     * most one validator is set per picker. Bounds arrive in seconds and are scaled to
     * milliseconds for the validators.
     */
    private fun getLimitDateTime(datePickerBuilder: MaterialDatePicker.Builder<Long>, preDate: Long, untilDate: Long) {
        if (preDate > 0) {
            datePickerBuilder.setCalendarConstraints(
                    CalendarConstraints.Builder()
                            .setValidator(DateValidatorPointForward.from(preDate * 1000)).build())
        }
        if (untilDate > 0) {
            datePickerBuilder.setCalendarConstraints(
                    CalendarConstraints.Builder()
                            .setValidator(DateValidatorPointBackward.before(untilDate * 1000)).build())
        }
    }

    // Shifts a millisecond timestamp by the default time zone's offset
    private fun Long.offsetTime(): Long {
        // In a zone at UTC+2, a value of 0 ms becomes 7,200,000 ms.
        return this + TimeZone.getDefault().getOffset(this)
    }
}
