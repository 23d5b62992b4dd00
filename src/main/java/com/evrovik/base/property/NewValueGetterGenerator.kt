/*
 * Builds suspending value editors for a Property, one for each kind: text, number, single member,
 * member list, date, date range and rich text area. Most getters parse property.value into the
 * expected type, store the result in property.parsedValue and use it as the initial content or
 * selection. They then show a dialog, picker or editor tied to the parent view and resume the
 * coroutine with the chosen value. toPropertyValue turns that value into the stored JSON form, and
 * toRequestValue turns it into the request payload.
 */
package com.evrovik.base.property

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.evrovik.base.R
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.RangeDate
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.model.data.toMap
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.data.toJson
import com.evrovik.base.text.rich.theia.TheiaEditorCallback
import com.evrovik.base.text.rich.theia.theiaEditor
import com.evrovik.base.tools.addClearButton
import com.evrovik.base.tools.addNeutralButton
import com.evrovik.base.tools.alterBuilder
import com.evrovik.base.tools.pickedLocalDay
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.selector.UserSelectorAdapter
import com.evrovik.base.widgets.selector.selectNullableUser
import com.evrovik.base.widgets.selector.selectUsers
import java.util.Calendar
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject

/**
 * Abstract base whose parent view supplies the context for dialogs, the fragment for the user
 * selectors and, through its context chain, the activity that hosts the pickers.
 */
abstract class NewValueGetterGenerator(
    override val property: Property,
    private val parent: ViewGroup
) : PropertyComponentGenerator<NewValueGetter<*>> {

    /**
     * Called each time a member picker opens, not once per generator, so a subclass may return a
     * fresh adapter on every call.
     */
    abstract fun userSelectorAdapter(): UserSelectorAdapter

    /**
     * Plain-text editor: when the value is missing or doesn't parse to a String, the field starts
     * empty.
     */
    open override fun text() = object : NewValueGetter<String> {
        override suspend fun getNewValue(): String {
            return suspendCancellableCoroutine { continuation ->
                val context = parent.context
                // The parse runs on every getNewValue call, and parsedValue is overwritten even
                // when the cast to String fails.
                val editText =
                    editText(context, property.value?.let { value ->
                        property.parseValue(value, String::class)
                            .also { property.parsedValue = it } as? String
                    } ?: "")
                // The negative action cancels the coroutine, and the trailing action resumes it
                // with whatever text the field holds at that moment.
                val builder = alterBuilder(parent.context, onNegative = {
                    continuation.cancel()
                }) {
                    continuation.resume(editText.text.toString())
                }

                builder.setTitle(property.name)

                builder.setView(editText)
                // Back presses and outside taps take this path; without it the caller would stay
                // suspended forever.
                builder.setOnCancelListener {
                    continuation.cancel()
                }

                // Runs however the dialog closes, confirm included, so the soft keyboard never
                // outlives the dialog.
                builder.setOnDismissListener {
                    val method =
                        builder.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    method.hideSoftInputFromWindow(editText.windowToken, 0)
                }

                builder.create().show()
            }
        }
    }

    open override fun number(): NewValueGetter<*> = NumberNewValueGetter(property, parent)


    /**
     * The current user is parsed once, when member() is called, so a later change to
     * property.value doesn't change the initial selection of this getter.
     */
    open override fun member(): NewValueGetter<User?> {
        val user = property.value?.let { value ->
            property.parseValue(value, User::class)
                .also { property.parsedValue = it } as? User
        }
        return object : NewValueGetter<User?> {
            override suspend fun getNewValue(): User? {
                // suspendCoroutine can't be cancelled, so this getter finishes only through the
                // selector callback.
                return suspendCoroutine {
                    selectNullableUser(
                        parent.findFragment(),
                        userSelectorAdapter(),
                        user?.toMiniUser()
                    ) { member ->
                        if (member == null) {
                            it.resume(null)
                            return@selectNullableUser
                        }

                        // The selector's result is turned into a User, with displayName filling
                        // both name fields.
                        it.resume(member.let { User(it.uid, it.displayName, it.displayName, it.avatar) })
                    }
                }
            }

            /**
             * A null user skips toJson, and toPropertyValue is then applied to the null result.
             */
            override fun toPropertyValue(newValue: User?) = newValue?.toJson().toPropertyValue()


            /**
             * The request carries only the user id, or null when the member was cleared.
             */
            override fun toRequestValue(newValue: User?) = newValue?.id
        }
    }


    open override fun members(): NewValueGetter<List<User>> {
        // The cast is unchecked: only the List type is checked, not the element types.
        @Suppress("UNCHECKED_CAST")
        val users = property.value?.let { value ->
            property.parseValue(value, List::class)
                .also { property.parsedValue = it } as? List<User>
        }
        return object : NewValueGetter<List<User>> {
            override suspend fun getNewValue(): List<User> {
                return suspendCoroutine {
                    // With no stored value the selector opens with an empty preselection.
                    selectUsers(
                        parent.findFragment(),
                        userSelectorAdapter(),
                        users?.map { it.toMiniUser() }?.toTypedArray()
                            ?: emptyArray()
                    ) { member ->
                        it.resume(member.map { User(it.uid, it.displayName, it.displayName, it.avatar) })
                    }
                }
            }

            /**
             * Each user is converted on its own, then all are wrapped in one JSONArray, so an
             * empty pick stores an empty array.
             */
            override fun toPropertyValue(newValue: List<User>) =
                JSONArray(newValue.map { it.toJson().toPropertyValue() }).toPropertyValue()


            /**
             * The request carries only the ids, in the order the selector returned them.
             */
            override fun toRequestValue(newValue: List<User>) = newValue.map { it.id }
        }
    }


    open override fun date(): NewValueGetter<*> = object : NewValueGetter<PropertyDate?> {
        // Dates are kept in seconds; a date of 0 counts as no date, and it is the value the clear
        // button below produces.
        val propertyDate: PropertyDate? =
            property.value?.let { value ->
                property.parseValue(value, PropertyDate::class)
                    .also { property.parsedValue = it } as? PropertyDate
            }?.takeIf { it.date != 0L }

        // Adds the local zone offset so the UTC-based picker shows the local day; at UTC+3, 01:00
        // local on the 6th is 22:00 UTC on the 5th, and adding 3 hours moves it back to the 6th.
        private fun offsetTime(time: Long) = time + TimeZone.getDefault()
            .getOffset(time)

        override suspend fun getNewValue(): PropertyDate? {
            return suspendCancellableCoroutine { continuation ->
                // Walk up the context wrappers to the hosting activity
                var context: Context? = parent.context
                var hostActivity: FragmentActivity? = null
                // Stops at the first Activity found; if that activity isn't a FragmentActivity, no
                // host is found.
                while (context is ContextWrapper) {
                    if (context is Activity) {
                        hostActivity = context as? FragmentActivity
                        break
                    }
                    context = context.baseContext
                }
                val activity = hostActivity

                // Without a FragmentActivity no picker is shown, and the coroutine waits until its
                // caller cancels it.
                if (null != activity) {
                    val before =
                        propertyDate?.let { offsetTime(it.date * 1000) }
                            ?: (offsetTime(System.currentTimeMillis()))
                    val picker = MaterialDatePicker.Builder
                        .datePicker()
                        .setSelection(before)
                        .build()
                    val instance = Calendar.getInstance()
                    // The time picker starts at the stored time only for a date saved with a time;
                    // otherwise it starts at the current local time.
                    val present = propertyDate?.takeIf { it.withTime }?.let { it.date * 1000 }
                        ?: System.currentTimeMillis()
                    instance.timeInMillis = present
                    val timePicker = MaterialTimePicker.Builder()
                        .setHour(instance.get(Calendar.HOUR_OF_DAY))
                        .setMinute(instance.get(Calendar.MINUTE))
                        .setTimeFormat(TimeFormat.CLOCK_24H)
                        .build()

                    picker.addNeutralButton(stringRes(R.string.picker_choose_time)) {
                        // dismiss doesn't fire the cancel listener, so the coroutine stays
                        // suspended while the time picker takes over, and the date picker's
                        // selection stays readable.
                        picker.dismiss()
                        timePicker.show(activity.supportFragmentManager, null)
                    }
                    picker.addClearButton {
                        picker.dismiss()
                        // Clearing resumes with date 0, which the propertyDate filter above reads
                        // back as no date.
                        continuation.resume(PropertyDate(0, false))
                    }

                    picker.addOnPositiveButtonClickListener {
                        picker.selection?.let {
                            // A date-only pick is stored in seconds with withTime false.
                            continuation.resume(PropertyDate(it.pickedLocalDay() / 1000, false))
                        }
                    }

                    timePicker.addOnPositiveButtonClickListener {
                        picker.selection?.let {
                            // The selection is UTC midnight of the picked day, so it is read in
                            // UTC to get the calendar day before the local time is applied.
                            val day = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                                timeInMillis = it
                            }
                            val calendar = Calendar.getInstance().apply {
                                // clear() zeroes the seconds and milliseconds that set() leaves
                                // untouched; a pick of 5 March at 14:30 becomes local 5 March
                                // 14:30:00.000, stored in seconds with withTime true.
                                clear()
                                set(
                                    day.get(Calendar.YEAR),
                                    day.get(Calendar.MONTH),
                                    day.get(Calendar.DAY_OF_MONTH),
                                    timePicker.hour,
                                    timePicker.minute
                                )
                            }
                            continuation.resume(PropertyDate(calendar.timeInMillis / 1000, true))
                        }
                    }

                    // Negative buttons and cancels on either picker all cancel the coroutine, so
                    // every way out of the pickers ends it.
                    picker.addOnNegativeButtonClickListener { continuation.cancel() }
                    picker.addOnCancelListener { continuation.cancel() }
                    timePicker.addOnNegativeButtonClickListener { continuation.cancel() }
                    timePicker.addOnCancelListener { continuation.cancel() }

                    picker.show(activity.supportFragmentManager, null)

                }
            }
        }

        // The stored form wraps toMap() under "value" with a type tag; a null date stores a null
        // value.
        override fun toPropertyValue(newValue: PropertyDate?) = JSONObject(
            mapOf(
                "value" to newValue?.toMap(),
                "type" to "JSONObject"
            )
        )

        // with_time is sent as 1 or 0 rather than a boolean, next to the date in seconds.
        override fun toRequestValue(newValue: PropertyDate?) = newValue?.let {
            mapOf(
                "date" to it.date,
                "with_time" to if (it.withTime) 1L else 0L
            )
        }
    }


    open override fun dateRange(): NewValueGetter<*> {
        // Parsed once, when dateRange() is called; begin and end in the stored value are seconds.
        val rangeDate = property.value?.let { value ->
            property.parseValue(value, RangeDate::class)
                .also { property.parsedValue = it } as? RangeDate
        }
        return object : NewValueGetter<RangeDate?> {
            override suspend fun getNewValue(): RangeDate? {
                return suspendCancellableCoroutine { continuation ->
                    // Walk up the context wrappers to the hosting activity
                    var context: Context? = parent.context
                    var hostActivity: FragmentActivity? = null
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            hostActivity = context as? FragmentActivity
                            break
                        }
                        context = context.baseContext
                    }
                    val activity = hostActivity
                    if (null != activity) {
                        val picker = MaterialDatePicker.Builder
                            .dateRangePicker()
                            .apply {
                                // The selection is set only when a begin exists. A missing end
                                // then becomes the begin.
                                rangeDate?.begin?.let {
                                    setSelection(
                                        Pair(
                                            it * 1000,
                                            (rangeDate?.end ?: it) * 1000
                                        )
                                    )
                                }
                            }
                            .build()


                        // Clearing resumes with null rather than an empty range.
                        picker.addClearButton {
                            picker.dismiss()
                            continuation.resume(null)
                        }

                        picker.addOnNegativeButtonClickListener { continuation.cancel() }
                        picker.addOnCancelListener { continuation.cancel() }

                        // The picker's pair holds UTC milliseconds, so this RangeDate is in
                        // milliseconds, unlike the stored seconds; the conversions below divide by
                        // 1000, so 1700000000000 becomes 1700000000.
                        picker.addOnPositiveButtonClickListener { selection ->
                            continuation.resume(
                                RangeDate(
                                    selection.first,
                                    selection.second,
                                    RangeDate.Granularity.DAY.value
                                )
                            )
                        }

                        picker.show(activity.supportFragmentManager, null)
                    }
                }
            }

            /**
             * A missing begin or end is stored as 0, and granularity is always DAY, whatever the
             * new value carries.
             */
            override fun toPropertyValue(newValue: RangeDate?) = JSONObject(
                mapOf(
                    "type" to "JSONObject",
                    "value" to (newValue?.let {
                        mapOf(
                            "begin" to ((it.begin ?: 0L) / 1000),
                            "end" to ((it.end ?: 0L) / 1000),
                            "granularity" to RangeDate.Granularity.DAY.value
                        )
                    })
                )
            )

            override fun toRequestValue(newValue: RangeDate?) = newValue?.let {
                // linkedMapOf keeps the keys in begin, end, granularity order in the request.
                linkedMapOf(
                    "begin" to ((it.begin ?: 0L) / 1000),
                    "end" to ((it.end ?: 0L) / 1000),
                    "granularity" to RangeDate.Granularity.DAY.value
                )
            }
        }
    }

    /**
     * Rich-text editor that opens on the current string value, or an empty one when there is none.
     */
    open override fun textArea(): NewValueGetter<*> = object : NewValueGetter<String> {
        override suspend fun getNewValue(): String {
            return suspendCancellableCoroutine { continuation ->
                parent.context.theiaEditor(
                    property.value?.let { value ->
                        property.parseValue(value, String::class)
                            .also { property.parsedValue = it } as? String
                    } ?: "",
                    parent,
                    callback = object : TheiaEditorCallback {
                        override fun callback(content: String) {
                            // Saving resumes the coroutine with the edited content.
                            continuation.resume(content)
                        }

                        override fun close() {
                            // Closing cancels the coroutine; if it was already resumed by a save,
                            // the cancel has no effect.
                            continuation.cancel()
                        }
                    }
                )
            }
        }
    }
}
