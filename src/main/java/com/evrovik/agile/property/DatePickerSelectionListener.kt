/*
 * Turns a confirmed date-picker choice into a date-only PropertyDate and resumes the waiting
 * coroutine with it.
 */
package com.evrovik.agile.property

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.evrovik.agile.model.data.PropertyDate
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DatePickerSelectionListener(
    private val datePicker: MaterialDatePicker<Long>,
    private val continuation: Continuation<PropertyDate>
) : MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(selection: Long?) {
        // Reads the picker's own selection in milliseconds, so 1,700,000,000,000 becomes
        // 1,700,000,000 seconds. A null selection resumes nothing.
        datePicker.selection?.let {
            continuation.resume(
                PropertyDate(
                    date = it / 1000,
                    withTime = false
                )
            )
        }
    }

}
