package com.evrovik.agile.property

import com.google.android.material.datepicker.MaterialDatePicker
import com.evrovik.agile.model.data.PropertyDate
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DismissAndResumeEmptyDate(
    private val datePicker: MaterialDatePicker<Long>,
    private val continuation: Continuation<PropertyDate>
) : () -> Unit {
    /**
     * A date of 0 with withTime false means the date was cleared. The continuation must not be
     * resumed again afterwards.
     */
    override fun invoke() {
        datePicker.dismiss()
        continuation.resume(PropertyDate(date = 0, withTime = false))
    }
}
