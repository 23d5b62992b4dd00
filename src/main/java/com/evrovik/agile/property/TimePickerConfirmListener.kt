package com.evrovik.agile.property

import android.view.View
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.evrovik.agile.model.data.PropertyDate
import java.util.Calendar
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class TimePickerConfirmListener(
    private val datePicker: MaterialDatePicker<Long>,
    private val continuation: Continuation<PropertyDate>,
    private val timePicker: MaterialTimePicker
) : View.OnClickListener {
    /**
     * Hour and minute are set on the selected day, read in UTC, in the device's default zone, with
     * seconds kept. For example, 14 and 30 give 14:30 that day, stored in seconds. With no
     * selection, nothing resumes.
     */
    override fun onClick(v: View?) {
        datePicker.selection?.let {
            val utcDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            utcDay.timeInMillis = it
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = it
            calendar.set(
                utcDay.get(Calendar.YEAR),
                utcDay.get(Calendar.MONTH),
                utcDay.get(Calendar.DAY_OF_MONTH)
            )
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.hour)
            calendar.set(Calendar.MINUTE, timePicker.minute)
            continuation.resume(
                PropertyDate(
                    date = calendar.timeInMillis / 1000,
                    withTime = true
                )
            )
        }
    }
}
