/*
 * Shows a date property as text and edits it with Material pickers. The stored value is parsed
 * once into propertyDate, which stays null when there is no value or its date is 0. Editing
 * suspends while a date picker is on screen, with an optional time picker reached from its neutral
 * button. The action objects it builds receive the picker and, except ChooseTimeAction, the
 * coroutine continuation. The picked PropertyDate is turned into a map for requests and into a
 * JSON property value for local use.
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
import java.util.TimeZone
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class DatePropertyItemDefinition(
    property: Property
) : CommonPropertyItemDefinition(
    property
) {
    val propertyDate: PropertyDate?

    init {
        // Dates are stored in seconds, so a date of 0 counts as no date and leaves propertyDate
        // null.
        propertyDate = (property.value?.let {
            // The parsed object is stored back on the property, so later reads can use it.
            property.parseValue(it, PropertyDate::class).also { parsed -> property.setParsedValue(parsed) }
        } as? PropertyDate)?.takeIf {
            it.date != 0L
        }
    }

    override var newValue: NewValue<*> = object : CommonNewValue<PropertyDate>() {
        override suspend fun getNewValue(itemView: View): PropertyDate = suspendCoroutine { continuation ->
            (Elnonia.activityContext as? FragmentActivity)?.let { activity ->
                val current = propertyDate?.let { it.date.times(1000) } ?: System.currentTimeMillis()
                // The payload only shapes the picker. A nonzero payload date, converted from
                // seconds to milliseconds, becomes the earliest day that can be picked.
                MaterialDatePicker.Builder.datePicker().apply {
                    (payload as? PropertyDate)?.let { value ->
                        value.date.takeIf { it != 0L }?.let {
                            setCalendarConstraints(
                                CalendarConstraints.Builder().setValidator(DateValidatorPointForward.from(it.times(1000))).build()
                            )
                        }

                        // A payload date before the reference time moves the preselection to that
                        // time. For example, a payload of 1,000 s is 1,000,000 ms, which is
                        // earlier than now. A later payload date leaves the picker's own default
                        // selection in place.
                        if (value.date * 1000 < current) {
                            setSelection(offsetTime(current))
                        }
                    } ?: setSelection(offsetTime(current))
                }.build().also { picker ->
                    val current = java.util.Calendar.getInstance().also {
                        // This shadows the millisecond value above. The time picker starts at the
                        // stored time only when withTime is set, and otherwise at the current
                        // time.
                        it.timeInMillis = propertyDate
                                ?.takeIf { it.withTime }?.date?.times(1000) ?: System.currentTimeMillis()
                    }

                    val timePicker = MaterialTimePicker.Builder()
                        .setHour(current.get(java.util.Calendar.HOUR_OF_DAY)).setMinute(current.get(java.util.Calendar.MINUTE))
                        .setTimeFormat(TimeFormat.CLOCK_24H).build()

                    // All listeners and buttons are attached before show, so every path that
                    // leaves the picker is wired up.
                    picker.addNeutralButton(stringRes(R.string.picker_choose_time), ChooseTimeAction(picker, timePicker, activity))
                    picker.addClearButton(ClearDateAction(picker, continuation))
                    picker.addOnPositiveButtonClickListener(PositiveDateAction(picker, continuation))
                    timePicker.addOnPositiveButtonClickListener(TimePositiveAction(picker, continuation, timePicker))
                    picker.show(activity.supportFragmentManager, null)
                }
            }
        }

        // The same map feeds both conversions, so the request and the locally stored value stay in
        // step.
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
        propertyDate?.let {
            // Without a time flag, only month and day are shown.
            contentView.textBinding().text.text =
                if (it.withTime) it.date.timeSeconds2MDhm() else it.date.timeSeconds2MD()
        }
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        // The payload is listed together with the date, so a change in either one counts as a
        // change of content.
        return listOf(ContentItem(propertyDate), ContentItem(payload))
    }

    // Shifts a UTC timestamp by the default time zone offset.
    private fun offsetTime(time: Long): Long {
        // getOffset(time) uses the offset in effect at that instant, including daylight saving. At
        // UTC+3 this adds 10,800,000 ms.
        return time + TimeZone.getDefault().getOffset(time)
    }
}
