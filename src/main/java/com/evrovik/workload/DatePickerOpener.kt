/*
 * Opens a Material date picker for a form date item, allows only days up to now, and passes the
 * confirmed day to the view model. The item stores epoch seconds, while the picker reads UTC
 * milliseconds.
 */
package com.evrovik.workload

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.TimeZone

/**
 * 日期卡片点击：弹出日历选择器并回写所选日期。
 */
internal class DatePickerOpener(
    private val item: FormItem,
    private val recyclerView: RecyclerView,
    private val fragment: RegisterWorkLoadFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // This throws if requestValue is not a Long, and zero means no date is set yet.
        val currentSecond = item.requestValue as Long
        var context: Context? = recyclerView.context
        var activity: FragmentActivity? = null
        // Walks the ContextWrapper chain to the hosting Activity; if none is found or it is not a
        // FragmentActivity, the click does nothing.
        while (context is ContextWrapper) {
            if (context is Activity) {
                activity = context as? FragmentActivity
                break
            }
            context = context.baseContext
        }
        activity ?: return

        // Seconds become milliseconds, so 1,700 seconds gives 1,700,000 ms.
        val current = if (currentSecond == 0L) {
            System.currentTimeMillis()
        } else {
            currentSecond * 1000
        }
        // Adding the default time zone offset shifts the instant so the UTC-based picker
        // highlights the local calendar day.
        val materialDatePicker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setValidator(
                        DateValidatorPointBackward.before(
                            System.currentTimeMillis(),
                        )
                    )
                    .build()
            )
            .setSelection(current + TimeZone.getDefault().getOffset(current))
            .build()
        materialDatePicker.addOnPositiveButtonClickListener {
            val dateInSourceTimeZone = materialDatePicker.selection
            // The selection is passed on as picker milliseconds, with no conversion back to
            // seconds.
            if (dateInSourceTimeZone != null) {
                fragment.viewModel.updateDate(
                    dateInSourceTimeZone,
                )
            }
        }
        materialDatePicker.show(
            activity.supportFragmentManager,
            null,
        )
    }
}
