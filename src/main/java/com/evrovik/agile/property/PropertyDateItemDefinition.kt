/*
 * Shows a date property as text and, when edited, collects a new value through a Material date
 * picker with an optional follow-up time picker. The stored value is parsed once into
 * propertyDate, which seeds both pickers and drives the displayed text. When the payload is a
 * PropertyDate with a nonzero date, it sets the earliest selectable day. getNewValue suspends
 * until a confirm or clear button resumes it or a cancel ends it. The result is turned into a map
 * for requests and into a JSON property value for storage.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.evrovik.agile.R
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.PropertyDate
import com.evrovik.agile.model.data.toMap
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.base.tools.addClearButton
import com.evrovik.base.tools.addNeutralButton
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.timeSeconds2MDhm
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.ContentItem
import org.json.JSONObject
import java.util.Calendar
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PropertyDateItemDefinition(property: Property) :
    CommonPropertyItemDefinition(property) {

    /**
     * Parses the raw value into a PropertyDate and caches it on the property. A missing value, a
     * value of another type, or a date of 0 all give null, so 0 means no date.
     */
    val propertyDate: PropertyDate? = (property.value?.run {
        property.parseValue(this, PropertyDate::class).apply { property.setParsedValue(this) }
    } as? PropertyDate).takeIf { it?.date != 0L }

    override var newValue: NewValue<*>? = object : CommonNewValue<PropertyDate>() {

        override suspend fun getNewValue(): PropertyDate? = suspendCancellableCoroutine { continuation ->

            val activity = Elnonia.activityContext as? FragmentActivity
            activity ?: return@suspendCancellableCoroutine

            // Dates are kept in seconds, while the pickers use milliseconds. With no current date
            // the picker starts at now.
            val selection = propertyDate?.run { date * 1000 } ?: System.currentTimeMillis()

            val dateConstraintsBuilder = MaterialDatePicker.Builder.datePicker()

            (payload as? PropertyDate)?.run {

                // A zero payload date sets no lower bound.
                if (date != 0L) {
                    dateConstraintsBuilder.setCalendarConstraints(
                        CalendarConstraints.Builder()
                            .setValidator(DateValidatorPointForward.from(date * 1000)).build()
                    )
                }

                // When the payload date is at or after the starting time, no day is preselected,
                // so the picker does not open on a day the validator would reject.
                if (date * 1000 < selection) {
                    dateConstraintsBuilder.setSelection(offsetTime(selection))
                }

            } ?: run {
                dateConstraintsBuilder.setSelection(offsetTime(selection))
            }

            val dateBuilder = dateConstraintsBuilder.build()

            val calendar = Calendar.getInstance()
            // The time picker opens at the stored hour and minute only when the stored value
            // carries a time. Otherwise it opens at the current time.
            calendar.timeInMillis = propertyDate?.takeIf { it.withTime }?.run { date * 1000 }
                ?: System.currentTimeMillis()

            val dateHMBuilder = MaterialTimePicker.Builder()
                .setHour(calendar.get(Calendar.HOUR_OF_DAY))
                .setMinute(calendar.get(Calendar.MINUTE))
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .build()

            dateBuilder.addNeutralButton(R.string.picker_choose_time.stringRes()) {
                dateBuilder.dismiss()
                dateHMBuilder.show(activity.supportFragmentManager, null)
            }

            dateBuilder.addClearButton {
                dateBuilder.dismiss()
                // Clearing yields the zero date, which propertyDate reads back as no date.
                continuation.resume(PropertyDate(0L,false))
            }

            dateBuilder.addOnNegativeButtonClickListener { continuation.cancel() }
            dateBuilder.addOnCancelListener { continuation.cancel() }
            dateHMBuilder.addOnNegativeButtonClickListener { continuation.cancel() }
            dateHMBuilder.addOnCancelListener { continuation.cancel() }

            dateBuilder.addOnPositiveButtonClickListener {
                dateBuilder.selection?.run {
                    // The date picker's selection is midnight UTC of the chosen day, so a
                    // date-only value is stored as that UTC midnight in seconds.
                    continuation.resume(PropertyDate((this / 1000),false))
                }
            }

            dateHMBuilder.addOnPositiveButtonClickListener {
                dateBuilder.selection?.run {
                    // Reads the chosen day in UTC and rebuilds it in the default zone with the
                    // picked hour and minute. For example, choosing 5 March and picking 14:30
                    // gives 14:30 local time on 5 March, not 14:30 UTC.
                    val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    utcCalendar.timeInMillis = this
                    val calendar = Calendar.getInstance()
                    // Clearing zeroes the seconds and milliseconds, which the set call below
                    // leaves untouched.
                    calendar.clear()
                    calendar.set(
                        utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH),
                        utcCalendar.get(Calendar.DAY_OF_MONTH), dateHMBuilder.hour, dateHMBuilder.minute
                    )
                    continuation.resume(PropertyDate((calendar.timeInMillis / 1000),true))
                } ?: continuation.cancel()
            }

            dateBuilder.show(activity.supportFragmentManager, null)
        }

        override fun toRequestValue(newValue: PropertyDate): Any {
            return newValue.toMap()
        }

        override fun toPropertyValue(newValue: PropertyDate): JSONObject {
            return JSONObject(newValue.toMap()).toPropertyValue()
        }
    }

    override fun createContentView(parent: ViewGroup): View {
        return textContent(parent)
    }

    override fun bindContentView(contentView: View) {
        propertyDate?.run {
            // Hour and minute are shown only for values saved through the time picker.
            val message = if (propertyDate.withTime) {
                date.timeSeconds2MDhm()
            } else {
                date.timeSeconds2MD()
            }
            contentView.textBinding().text.text = message
        }
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return mutableListOf<ContentItem<*>>().apply {
            add(ContentItem<PropertyDate?>(propertyDate))
            add(ContentItem(payload))
        }.toList()
    }

    // Shifts a millisecond time by the default time zone's offset
    private fun offsetTime(time: Long): Long {
        // Adding the zone offset makes the UTC day the picker shows match the local day. For
        // example, in UTC+3, 01:00 local on the 5th is 22:00 UTC on the 4th, and adding 3 h moves
        // it to the 5th.
        return time + TimeZone.getDefault().getOffset(time)
    }

}
