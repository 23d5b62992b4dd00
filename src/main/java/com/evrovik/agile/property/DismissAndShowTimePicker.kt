/*
 * A no-argument callback that closes the date picker and then opens the time picker on the
 * activity's fragment manager, so a time can follow the chosen day.
 */
package com.evrovik.agile.property

import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker

internal class DismissAndShowTimePicker(
    private val datePicker: MaterialDatePicker<Long>,
    private val timePicker: MaterialTimePicker,
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        datePicker.dismiss()
        timePicker.show(activity.supportFragmentManager, null)
    }
}
