/*
 * Turns second-based timestamps into localized date text, opens a Material date picker bounded by
 * optional second-based limits, and computes millisecond day bounds and second-based week, month
 * and quarter ranges from the current clock. Most formatters check the number, multiply seconds by
 * 1000 into a default-zone Calendar, and pass it with a pattern from string resources to
 * formatDateCompat. The picker works on UTC-midnight selections, so offsetTime shifts the
 * preselected value into that frame and pickedLocalDay shifts the chosen day back before it is
 * reported in seconds.
 */
package com.evrovik.base.tools

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.evrovik.base.R
import com.elnonia.common.Elnonia
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * 将Calendar转换为指定格式的日期字符串（支持多语言）
 * @param formatPattern 日期格式（如："yyyy-MM-dd HH:mm:ss"）
 * @return 格式化后的时间字符串
 */
fun formatDateCompat(calendar: Calendar, formatPattern: String): String {
    // 获取当前语言的Locale
    val locale = Elnonia.applicationContext.resources.configuration.locales[0]!!
    // 创建SimpleDateFormat并指定语言
    val sdf = SimpleDateFormat(formatPattern, locale)
    // A new formatter is built on every call, so a locale change in the configuration shows up on
    // the next call.
    return sdf.format(calendar.time)
}

fun Number.timeSeconds2MDhm(): String {
    val time = this
    // Only Int and Long pass; a Double or Float of the same value throws here.
    if (!(time is Int || time is Long)) {
        throw Exception("不是时间戳")
    }

    // Only 10-character values pass. For positive values that is 1,000,000,000 through
    // 9,999,999,999; milliseconds (13 digits) and shorter values both throw.
    if (time.toString().length != 10) {
        throw Exception("不是秒级别的时间戳")
    }
    val timestamp = time.toLong() * 1000
    val otherTime = Calendar.getInstance()
    otherTime.timeInMillis = timestamp

    val now = Calendar.getInstance()
    now.timeInMillis = System.currentTimeMillis()
    // The year is compared in the default time zone, so the year is left out only for timestamps
    // in the current calendar year.
    val isCurrentYear = now.get(Calendar.YEAR) == otherTime.get(Calendar.YEAR)
    return if (isCurrentYear) {
        formatDateCompat(otherTime, stringRes(R.string.date_format_month_day_time))
    } else {
        formatDateCompat(otherTime, stringRes(R.string.date_format_year_month_day_time))
    }
}

fun Number.timeSeconds2MD(): String {
    val time = this
    if (!(time is Int || time is Long)) {
        throw Exception("不是时间戳")
    }

    if (time.toString().length != 10) {
        throw Exception("不是秒级别的时间戳")
    }
    val timestamp = time.toLong() * 1000
    val otherTime = Calendar.getInstance()
    otherTime.timeInMillis = timestamp

    val now = Calendar.getInstance()
    now.timeInMillis = System.currentTimeMillis()
    // Same check as timeSeconds2MDhm, but the chosen patterns carry no time of day.
    val isCurrentYear = now.get(Calendar.YEAR) == otherTime.get(Calendar.YEAR)
    return if (isCurrentYear) {
        formatDateCompat(otherTime, stringRes(R.string.date_format_month_day))
    } else {
        formatDateCompat(otherTime, stringRes(R.string.date_format_year_month_day))
    }
}

fun Number.timeSeconds(type: Int = 5): String {
    val time = this
    if (!(time is Int || time is Long)) {
        throw Exception("不是时间戳")
    }
    // Unlike the other formatters, an over-long value such as a 13-digit millisecond stamp returns
    // the "nothing" text instead of throwing, and shorter values are accepted as seconds.
    val timestamp = when {
        time.toString().length > 10 ->
            return stringRes(R.string.nothing)

        else -> time.toLong() * 1000
    }
    val otherTime = Calendar.getInstance()
    otherTime.timeInMillis = timestamp
    val otherYear = otherTime.get(Calendar.YEAR)
    // Each type code picks one resource pattern; any code not listed falls back to year-month-day,
    // the same text as type 5 for a past year.
    return when (type) {
        1 -> {
            formatDateCompat(otherTime, stringRes(R.string.date_format_year))
        }

        2 -> {
            formatDateCompat(otherTime, stringRes(R.string.date_format_year_month))
        }

        5 -> {
            val now = Calendar.getInstance()
            now.timeInMillis = System.currentTimeMillis()
            val isCurrentYear: Boolean = otherYear == now.get(Calendar.YEAR)
            if (isCurrentYear) {
                formatDateCompat(otherTime, stringRes(R.string.date_format_month_day))
            } else {
                formatDateCompat(otherTime, stringRes(R.string.date_format_year_month_day))
            }
        }

        11 -> {
            formatDateCompat(otherTime, stringRes(R.string.date_format_year_month_day_hour))
        }

        12 -> {
            formatDateCompat(otherTime, stringRes(R.string.date_format_year_month_day_time))
        }

        else -> {
            formatDateCompat(otherTime, stringRes(R.string.date_format_year_month_day))
        }
    }
}

fun Number.timeSecondsQuarter(): String {
    val time = this
    if (!(time is Int || time is Long)) {
        throw Exception("不是时间戳")
    }

    if (time.toString().length != 10) {
        throw Exception("不是秒级别的时间戳")
    }
    val timestamp = time.toLong() * 1000
    val otherTime = Calendar.getInstance()
    otherTime.timeInMillis = timestamp

    // Calendar.MONTH is zero-based, so (month + 3) / 3 maps indices 0..2 to 1, 3..5 to 2, and so
    // on; index 4 gives 7 / 3 = 2.
    return stringRes(
        R.string.date_format_year_q,
        otherTime.get(Calendar.YEAR),
        (otherTime.get(Calendar.MONTH) + 3) / 3
    )
}

fun Number.timeSecondsHm(): String {
    val time = this
    if (!(time is Int || time is Long)) {
        throw Exception("不是时间戳")
    }

    // No length check is made here, so any Int or Long is read as seconds.
    val timestamp = time.toLong() * 1000
    val otherTime = Calendar.getInstance()
    otherTime.timeInMillis = timestamp
    val hour = otherTime.get(Calendar.HOUR_OF_DAY)
    val minute = otherTime.get(Calendar.MINUTE)
    // Only the minute is zero-padded: 9 h and 5 min give "9:05", not "09:05".
    return "$hour:" + when {
        minute < 10 -> "0$minute"
        else -> "$minute"
    }
}

/**
 * preDate, untilDate and currentDate are in seconds, and 0 means "not set". submitDate receives
 * the picked day's local midnight in seconds, or 0 when the clear action is used.
 */
fun pickLimitDate(
    itemView: View,
    preDate: Long = 0,
    untilDate: Long = 0,
    currentDate: Long,
    submitDate: (second: Long) -> Unit
) {
    var context: Context = itemView.context
    var activity: FragmentActivity? = null
    // Walks the ContextWrapper chain until an Activity is found. If that Activity is not a
    // FragmentActivity, or none is found, activity stays null and no picker is shown.
    while (context is ContextWrapper) {
        if (context is Activity) {
            activity = context as? FragmentActivity
            break
        }
        context = context.baseContext
    }
    if (activity != null) {
        val currentMilliSeconds = if (currentDate == 0L) {
            System.currentTimeMillis()
        } else {
            currentDate * 1000
        }
        val builder = MaterialDatePicker.Builder.datePicker()
        // With only a lower bound, days before preDate are disabled.
        if (preDate > 0) {
            val constraints = CalendarConstraints.Builder()
                .setValidator(DateValidatorPointForward.from(preDate * 1000))
                .build()
            builder.setCalendarConstraints(constraints)
        }

        // This second set of constraints replaces the first one, so when both bounds are given the
        // lower bound is repeated inside the composite validator to keep it.
        if (untilDate > 0) {
            val constraints = CalendarConstraints.Builder()
                .setValidator(
                    if (preDate > 0) {
                        CompositeDateValidator.allOf(
                            listOf<CalendarConstraints.DateValidator>(
                                DateValidatorPointForward.from(preDate * 1000),
                                DateValidatorPointBackward.before(untilDate * 1000)
                            )
                        )
                    } else {
                        DateValidatorPointBackward.before(untilDate * 1000)
                    }
                )
                .build()
            builder.setCalendarConstraints(constraints)
        }


        // The picker treats selections as UTC midnight. Adding the zone offset moves the local
        // instant into that frame; at UTC+8 it adds 28,800,000 ms.
        builder.setSelection(currentMilliSeconds.offsetTime())
        val picker = builder.build()
        // Clearing dismisses the picker itself and reports 0, the same value the callers pass for
        // "not set".
        picker.addClearButton {
            picker.dismiss()
            submitDate.invoke(0)
        }
        picker.addOnPositiveButtonClickListener {
            val selection = picker.selection
            // A confirm with no selection reports nothing, so the callback is not invoked.
            if (selection != null) {
                submitDate.invoke(selection.pickedLocalDay() / 1000)
            }
        }
        picker.show(activity.supportFragmentManager, null)
    }
}

private fun Long.offsetTime(): Long {
    val target = this
    // getOffset includes daylight saving in effect at that instant, not only the raw zone offset.
    val offsetLong = TimeZone.getDefault().getOffset(target).toLong()
    return target + offsetLong
}

/**
 * The reverse of offsetTime for a picked day: the selection, that day's midnight in UTC, becomes
 * the same day's local midnight. For example, at UTC+8, Jan 2 00:00 UTC gives Jan 2 00:00 local.
 */
fun Long.pickedLocalDay(): Long = this - TimeZone.getDefault().getOffset(this)

/**
 * 获取某一天开始的时间戳
 * 如果未传参数，则返回当前天开始的时间戳；
 * 如果传了参数，则返回参数对应的日期从0点开始的时间戳
 * @param millis 要获取时间戳的日期
 * @return 某一天开始的时间戳
 */
fun getStartOfDayInMillis(millis: Long = System.currentTimeMillis()): Long {
    // Uses the default time zone, so the result is local midnight, not UTC midnight.
    val timeCalendar = Calendar.getInstance()
    timeCalendar.timeInMillis = millis // 设置时间
    timeCalendar[Calendar.HOUR_OF_DAY] = 0 // 小时设置为 0
    timeCalendar[Calendar.MINUTE] = 0 // 分钟设置为 0
    timeCalendar[Calendar.SECOND] = 0 // 秒设置为 0
    timeCalendar[Calendar.MILLISECOND] = 0 // 毫秒设置为 0
    return timeCalendar.timeInMillis
}

/**
 * 获取某一天结束的时间戳
 * 如果未传参数，则返回当前天结束的时间戳；
 * 如果传了参数，则返回参数对应的日期到23:59:59.999的时间戳
 * @param millis 要获取时间戳的日期
 * @return 某一天结束的时间戳
 */
fun getEndOfDayInMillis(millis: Long = System.currentTimeMillis()): Long {
    // The result is the last millisecond of that local day.
    val timeCalendar = Calendar.getInstance()
    timeCalendar.timeInMillis = millis // 设置时间
    timeCalendar[Calendar.HOUR_OF_DAY] = 23 // 小时设置为 23
    timeCalendar[Calendar.MINUTE] = 59 // 分钟设置为 59
    timeCalendar[Calendar.SECOND] = 59 // 秒设置为 59
    timeCalendar[Calendar.MILLISECOND] = 999 // 毫秒设置为 999
    return timeCalendar.timeInMillis
}

fun getCurrentWeekRange(): Pair<Long, Long> {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = System.currentTimeMillis()

    // Setting firstDayOfWeek before DAY_OF_WEEK makes the jump land on the Monday of the
    // Monday-based week.
    calendar.firstDayOfWeek = Calendar.MONDAY
    // 获取本周一 0 点开始时间的时间戳
    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    // Milliseconds are not cleared, but dividing by 1000 drops them, so the start is a whole
    // second.
    val weekStart = calendar.timeInMillis / 1000

    // 获取本周日 23 点 59 分 59 秒的时间戳
    calendar.add(Calendar.DAY_OF_WEEK, 6)
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    val weekEnd = calendar.timeInMillis / 1000

    return weekStart to weekEnd
}

fun getCurrentMonthRange(): Pair<Long, Long> {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = System.currentTimeMillis()

    // 获取当前月份的第一天0点0分0秒的时间戳
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    val startTimestamp = calendar.timeInMillis / 1000

    // 获取当前月份的最后一天23点59分59秒的时间戳
    calendar.add(Calendar.MONTH, 1)
    calendar.add(Calendar.DAY_OF_MONTH, -1)
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    val endTimestamp = calendar.timeInMillis / 1000

    return startTimestamp to endTimestamp
}

fun getCurrentQuartRange(): Pair<Long, Long> {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = System.currentTimeMillis()

    // 获取当前季度的第一天0点0分0秒的时间戳
    val currentMonth = calendar.get(Calendar.MONTH)
    // Rounds the zero-based month down to its quarter's first month: index 7 gives 7 - 1 = 6.
    val startQuarterMonth = currentMonth - currentMonth % 3
    calendar.add(Calendar.MONTH, -(currentMonth - startQuarterMonth))
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    val startTimeMillis = calendar.timeInMillis / 1000

    // 获取当前季度的最后一天23点59分59秒的时间戳
    calendar.add(Calendar.MONTH, 3)
    calendar.add(Calendar.DAY_OF_MONTH, -1)
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    val endTimeMillis = calendar.timeInMillis / 1000

    return startTimeMillis to endTimeMillis
}

fun getWeekday(timeMillis: Long): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeMillis
    return when (calendar[Calendar.DAY_OF_WEEK]) {
        Calendar.MONDAY -> stringRes(R.string.monday)
        Calendar.TUESDAY -> stringRes(R.string.tuesday)
        Calendar.WEDNESDAY -> stringRes(R.string.wednesday)
        Calendar.THURSDAY -> stringRes(R.string.thursday)
        Calendar.FRIDAY -> stringRes(R.string.friday)
        Calendar.SATURDAY -> stringRes(R.string.saturday)
        Calendar.SUNDAY -> stringRes(R.string.sunday)
        else -> stringRes(R.string.sunday) // 默认为周日
    }
}

/**
 * The call forms with the timestamp as the first argument.
 */
@JvmName("timeSeconds2MDhmOf")
fun timeSeconds2MDhm(time: Number) = time.timeSeconds2MDhm()

@JvmName("timeSeconds2MDOf")
fun timeSeconds2MD(time: Number) = time.timeSeconds2MD()

@JvmName("timeSecondsOf")
fun timeSeconds(time: Number, type: Int = 5) = time.timeSeconds(type)

/**
 * The View receiver is used as itemView, so the picker's host Activity is found from this view's
 * context.
 */
@JvmName("pickLimitDateOf")
fun View.pickLimitDate(preDate: Long = 0, untilDate: Long = 0, currentDate: Long, submitDate: (second: Long) -> Unit) =
    pickLimitDate(this, preDate, untilDate, currentDate, submitDate)
